/*
 * Declares an empty class; its instances carry no fields or data.
 */
package com.cydetec.plugin.alliance.event;

public class RecreatFragmentEvent {


}
