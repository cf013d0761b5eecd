/*
 * Holds a Java class's package, name, type and superclass as node attributes, plus a list of
 * imports, and renders Java source text in toString. The body is the concatenated toString output
 * of the child nodes, in child order. getObject, getCode and clone return null. For example,
 * package a.b, import java.util.List, type public and name Foo render as "package a.b;", a blank
 * line, "import java.util.List;", a blank line and "public class Foo {" followed by "}".
 */
package com.galnovex.uap.um.dsl.java;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.core.UNode;

import java.util.ArrayList;

public class ClassNode extends UNode
{
    /**
     * Imports keep insertion order, and duplicates are kept; they are read only by toString.
     */
    private ArrayList<String> imports = new ArrayList<String>();

    public ClassNode(String name)
    {
        super(name);
    }

    @Override
    public Object getObject()
    {
        return null;
    }

    @Override
    public Object getCode()
    {
        return null;
    }

    @Override
    public UNode clone(boolean includeChilds)
    {
        return null;
    }

    public void addImport(String value)
    {
        imports.add(value);
    }

    public String getClassName()
    {
        // The getters return null when the attribute is absent, which toString tests for the
        // package.
        return getAttributeValue("name", null);
    }

    public void setClassName(String name)
    {
        addAttribute("name", name, true);
    }

    public String getClassExtend()
    {
        return getAttributeValue("extend", null);
    }

    public void setClassExtend(String value)
    {
        addAttribute("extend", value, true);
    }

    public String getClassType()
    {
        return getAttributeValue("type", null);
    }

    public void setClassType(String type)
    {
        addAttribute("type", type, true);
    }

    public String getPackageName()
    {
        return getAttributeValue("package", null);
    }

    public void setPackageName(String value)
    {
        addAttribute("package", value, true);
    }

    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        if (getPackageName() != null)
        {
            result.append("package " + getPackageName() + ";\n");
            result.append("\n");
        }

        for (String item : imports)
        {
            result.append("import " + item + ";\n");
        }

        result.append("\n");
        // A missing type prints as the text "null".
        result.append(getClassType() + " class " + getClassName());
        // The extends clause is left out whenever Common.isEmpty holds for the superclass value.
        if (!Common.isEmpty(getClassExtend()))
        {
            result.append(" extends " + getClassExtend());
        }
        result.append(" {\n");

        // Nothing is inserted between children, so each child's own text decides the line breaks.
        for (UNode item : getChilds())
        {
            result.append(item.toString());
        }
        result.append("}\n");

        return result.toString();
    }
}
