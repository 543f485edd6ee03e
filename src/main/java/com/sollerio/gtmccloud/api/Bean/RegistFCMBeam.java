package com.sollerio.gtmccloud.api.Bean;

/**
 * The answer to POST fcm/register.
 */
public class RegistFCMBeam {
}
