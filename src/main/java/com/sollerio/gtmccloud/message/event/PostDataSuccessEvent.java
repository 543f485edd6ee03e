package com.sollerio.gtmccloud.message.event;

/**
 * A post reached the server.
 */
public class PostDataSuccessEvent
{
}
