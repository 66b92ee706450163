/*
 * Base for HTML parser callbacks that return their collected results.
 */
package uk.ac.ed.gen.apps;

import java.util.ArrayList;

import javax.swing.text.html.HTMLEditorKit;

public abstract class MyParserCallback extends HTMLEditorKit.ParserCallback {
    public abstract ArrayList<?> getResult();
}
