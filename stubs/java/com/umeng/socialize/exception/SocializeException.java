/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves and whose
 * sign-in and share servers cannot be reached: called members only.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
