package com.google.ads;

/**
 * Stand-in for the ads SDK's ad request; it carries nothing.
 */
public class AdRequest
{
}
