// Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): the user's details.
package com.millennialmedia;

public class UserData {
}
