package com.sollerio.gtmccloud.widget.catalog;

/** Posted by the page renderer; 4 = a page image has been loaded. */
public class CatalogProcessEvent {
    private final int process;

    public CatalogProcessEvent(int process) {
        this.process = process;
    }

}
