/*
 * A map from string keys to TemplateVisitable values, adding no members.
 */
package com.galnovex.uap.um.dsl.loader;

import java.util.HashMap;

@SuppressWarnings("serial")
public class TemplateVisitableCollection extends HashMap<String, TemplateVisitable> {
}
