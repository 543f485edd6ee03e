package com.sollerio.gtmccloud.widget.catalog;

/** Posted by the page renderer; 4 = a page image has been loaded. */
public class CatalogProcessEvent {
    public CatalogProcessEvent(int process) {
    }
}
