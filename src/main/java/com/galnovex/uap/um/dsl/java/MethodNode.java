/*
 * Holds a Java method's modifier type, return type, name and parameter text as node attributes,
 * and renders them with the node content as the body in toString. getObject, getCode and clone
 * return null.
 */
package com.galnovex.uap.um.dsl.java;

import com.galnovex.uap.um.dsl.core.UNode;

public class MethodNode extends UNode
{
    public MethodNode(String name)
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

    public String getMethodName()
    {
        return getAttributeValue("name", null);
    }

    public void setMethodName(String name)
    {
        addAttribute("name", name, true);
    }

    public String getMethodType()
    {
        return getAttributeValue("type", null);
    }

    public void setMethodType(String type)
    {
        addAttribute("type", type, true);
    }

    public String getMethodReturn()
    {
        return getAttributeValue("return", null);
    }

    public void setMethodReturn(String retValue)
    {
        addAttribute("return", retValue, true);
    }

    public String getMethodParameter()
    {
        // The parameter defaults to an empty string so an absent one renders as empty parentheses,
        // whereas the other getters return null.
        return getAttributeValue("param", "");
    }

    public void setMethodParameter(String retValue)
    {
        addAttribute("param", retValue, true);
    }

    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        // A missing return type prints as an empty slot, while a missing type or name prints as
        // null. For example, type public, return void and name run render as "public void run()
        // {", the content, and "}". No newline follows the brace.
        result.append(getMethodType() + " " + (getMethodReturn() == null ? "" : getMethodReturn()) + " "
                + getMethodName() + "(" + getMethodParameter() + ") {\n");
        result.append(getContent() + "\n");
        result.append("}");
        return result.toString();
    }
}
