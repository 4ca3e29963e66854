// Stand-in for LitePal (org.litepal, not served at a fitting version): the older name of LitePalSupport.
package org.litepal.crud;

@Deprecated
public class DataSupport extends LitePalSupport {
}
