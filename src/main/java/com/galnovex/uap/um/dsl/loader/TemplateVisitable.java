package com.galnovex.uap.um.dsl.loader;

/**
 * A template that can be kept in a TemplateVisitableCollection.
 */
public interface TemplateVisitable {
}
