/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.ralsaro.mebox_ebox.dataobject;

public class DbmsQueryLanguage {
}
