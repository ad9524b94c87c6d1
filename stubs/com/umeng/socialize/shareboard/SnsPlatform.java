// Stand-in for the Umeng share board entry type.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
