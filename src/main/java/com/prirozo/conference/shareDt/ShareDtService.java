/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.prirozo.conference.shareDt;

public class ShareDtService {
}
