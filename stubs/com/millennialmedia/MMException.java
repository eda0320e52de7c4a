// Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): its error.
package com.millennialmedia;

public class MMException extends Exception {
}
