/*
 * Declares an empty class with no fields or methods.
 */
package com.quarovo.utils;

public class TalkingDataGAUtils {
}
