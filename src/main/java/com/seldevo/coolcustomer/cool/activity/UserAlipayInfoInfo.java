/*
 * Declares an empty class with no fields or methods.
 */
package com.seldevo.coolcustomer.cool.activity;

public class UserAlipayInfoInfo {
}
