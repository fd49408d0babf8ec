/*
 * An empty class with no fields or methods.
 */
package com.vellevio.model;

public class StorageUtils {
}
