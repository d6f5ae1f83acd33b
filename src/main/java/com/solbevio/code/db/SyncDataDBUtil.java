/*
 * Declares an empty class in the database package with no members.
 */
package com.solbevio.code.db;

public class SyncDataDBUtil {
}
