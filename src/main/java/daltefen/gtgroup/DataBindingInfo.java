/*
 * Empty class with no members; it holds no state or behaviour.
 */
package daltefen.gtgroup;

public class DataBindingInfo {
}
