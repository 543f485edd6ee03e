/*
 * Gives this app's package its own name for the shared message screen.
 */
package daltefen.gtgroup.Activity;

public class MessageServiceActivity extends com.sollerio.gtmccloud.message.MessageServiceActivity
{
}
