package com.robohorse.gpversionchecker.base;

/**
 * Stand-in for the app store version checker (not served): how often to check for an update.
 */
public enum CheckingStrategy {
    ALWAYS, ONE_PER_DAY
}
