/*
 * Lists the two visibility levels a method can have, public or private.
 */
package org.jruby.runtime;

public enum Visibility { PUBLIC, PRIVATE }
