/*
 * Looks an extension up in a switch after lowercasing it, so "DOCX" and "docx" give the same type.
 * The extension is expected without its dot: ".pdf" matches no case and gives "", as does any
 * other unknown extension.
 */
package com.sollerio.gtmccloud.archive.module;

/**
 * MIME type for a file extension, so a downloaded office file can be handed to another app.
 */
public class OfficeMIME {

    /** "" when the extension is not known. */
    public String getMIME(String extension) {
        // A null extension throws NullPointerException here instead of returning "".
        switch (extension.toLowerCase()) {
            // Older binary formats share one type with their template extensions, while each newer
            // XML-based document and template gets its own.
            case "doc":
            case "dot":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "dotx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
            case "xls":
            case "xlt":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "xltx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
            case "ppt":
            case "pps":
            case "pot":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "ppsx":
                return "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
            case "potx":
                return "application/vnd.openxmlformats-officedocument.presentationml.template";
            // Types below are not office-only; pdf, rtf, csv and plain text are mapped as well.
            case "pdf":
                return "application/pdf";
            case "rtf":
                return "application/rtf";
            case "csv":
                return "text/csv";
            case "txt":
                return "text/plain";
            // Callers can test for "" to detect an extension with no type.
            default:
                return "";
        }
    }
}
