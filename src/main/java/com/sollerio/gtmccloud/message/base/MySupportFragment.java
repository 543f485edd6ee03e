package com.sollerio.gtmccloud.message.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The base of the message service's fragments.
 */
public class MySupportFragment extends SupportFragment
{
}
