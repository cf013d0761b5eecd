/*
 * Rewrites a node's attributes, after the base visitor has handled it, into the forms the iOS
 * output uses. Hex colors become separate red, green and blue float strings, and vbox and hbox
 * become layout constants. Units are stripped from sizes and paddings. Combined alignments are
 * reduced to one side, and a padding value is spread to the individual sides. visit runs
 * super.visit first and then changes the node it returns, calling changeDpAndPiex once per size
 * attribute.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.awt.Color;

public class PropretiesVisitor extends VisitorSupport {
        public PropretiesVisitor(TemplateContext ctx) {
                super(ctx);
        }
        
        /**
         * Rewrites one size attribute in place if it exists. For example, 12piex becomes 12, wrap
         * becomes 0, fill in any case is kept, and 16dp or 016 becomes 16. Any other text makes
         * Integer.parseInt throw NumberFormatException, which is unchecked and escapes the
         * declared TemplateException.
         */
        private void changeDpAndPiex(UNode node,String attrName) throws TemplateException
        {
                UAttribute attr = node.getAttribute(attrName);
                if(attr!=null){
                        String value = attr.getValue();
                        if(value.contains("piex")){
                                // replaceAll removes every occurrence of piex, not only a trailing
                                // one.
                                value = value.replaceAll("piex", "");
                                attr.setValue(value);
                        }else if(value.equalsIgnoreCase("fill")||value.equalsIgnoreCase("wrap")){
                                if(value.equalsIgnoreCase("wrap")){
                                        attr.setValue("0");
                                }
                        }else{
                                value = value.replaceAll("dp", "");
                                int iValue =Integer.parseInt(value);
                                value = String.valueOf(iValue);
                                attr.setValue(value);
                        }                        
                }
        }

        @Override
        public UNode visit(UNode node) throws TemplateException {
                // All rewrites below apply to the node that super.visit returns, which may differ
                // from the node passed in.
                UNode result = super.visit(node);

                UAttribute attr = result.getAttribute("background");
                if(attr!=null){
                        String color = attr.getValue();
                        // Only background values starting with # are converted; an empty value
                        // makes substring throw StringIndexOutOfBoundsException.
                        if(color.substring(0, 1).equalsIgnoreCase("#"))
                        {
                                // Color(int) takes red from bits 16–23, green from 8–15 and blue
                                // from 0–7. So #FF8000 gives 1.0, 0.5019608 and 0.0. Eight hex
                                // digits such as FF000000 exceed the int range, and parseInt
                                // throws.
                                int data = Integer.parseInt(color.substring(1), 16);        
                                Color obj = new Color(data);
                                float red=obj.getRed()/255.0f;
                                float green=obj.getGreen()/255.0f;
                                float blue=obj.getBlue()/255.0f;
                                
                                            String r = String.valueOf(red);
                                            String g = String.valueOf(green);
                                            String b = String.valueOf(blue);                                        
                                result.addAttribute("bg_r", r);
                                result.addAttribute("bg_g", g);
                                result.addAttribute("bg_b", b);
                        }
                }
                
                attr = result.getAttribute("textcolor");
                if(attr!=null){
                        String color = attr.getValue();
                        // A leading '#' is dropped; the rest is read as hex.
                        int data = Integer.parseInt(color.startsWith("#") ? color.substring(1) : color, 16);        
                        Color obj = new Color(data);                                
                                    float red=obj.getRed()/255.0f;
                                    float green=obj.getGreen()/255.0f;
                                    float blue=obj.getBlue()/255.0f;
                                    String r = String.valueOf(red);
                                    String g = String.valueOf(green);
                                    String b = String.valueOf(blue);
                        result.addAttribute("txt_r", r);
                        result.addAttribute("txt_g", g);
                        result.addAttribute("txt_b", b);
                }
                
                attr = result.getAttribute("layout");
                if(attr!=null){
                        String layout = attr.getValue();                        
                        // Only vbox and hbox, in any case, are mapped; other layout values stay as
                        // they are.
                        if(layout.equalsIgnoreCase("vbox"))
                        {
                                attr.setValue("Layout_vbox");
                        }else if(layout.equalsIgnoreCase("hbox")){
                                attr.setValue("Layout_hbox");
                        }
                }
                
                changeDpAndPiex(result, "width");
                changeDpAndPiex(result, "height");
                changeDpAndPiex(result, "paddingTop");
                changeDpAndPiex(result, "paddingBottom");
                changeDpAndPiex(result, "paddingLeft");
                changeDpAndPiex(result, "paddingRight");
                // padding is stripped of its unit before it is read below, so each side receives
                // the bare number.
                changeDpAndPiex(result, "padding");
                attr = result.getAttribute("padding");
                if(attr!=null){
                        String value = attr.getValue();
                        result.addAttribute("paddingLeft", value);
                        result.addAttribute("paddingRight", value);
                        result.addAttribute("paddingBottom", value);
                        result.addAttribute("paddingTop", value);  
                }
                
                
                
                attr = result.getAttribute("align");
                if(attr!=null){
                        String textAlignment = attr.getValue(); 
                        // The second test sees any value the first one set, and neither matches
                        // the other's result; alignments like center alone are left unchanged.
                        if(textAlignment.equalsIgnoreCase("left|center")||textAlignment.equalsIgnoreCase("center|left"))
                        {       
                                textAlignment = "left";
                                attr.setValue(textAlignment);
                        }
                        
                        if(textAlignment.equalsIgnoreCase("right|center")||textAlignment.equalsIgnoreCase("center|right"))
                        {       
                                textAlignment = "right";
                                attr.setValue(textAlignment);
                        }
                        
                }
                
                attr =result.getAttribute("scaletype");
                if(attr!=null){
                        String scaletype =attr.getValue();
                        // With fitCenter, each side present in turn gives its opposite 0 and the cross
                        // axis its value; addAttribute keeps a value already set, so only sides not
                        // yet given are filled.
                        if(scaletype.equalsIgnoreCase("fitCenter")){
                                // Each block reads the node again, so it sees attributes written
                                // by the blocks before it and by the padding spread above; when
                                // padding was set, all four sides exist and every block runs.
                                attr = result.getAttribute("paddingLeft");
                                if(attr!=null){
                                        String value = attr.getValue();
                                        result.addAttribute("paddingRight", "0");
                                        result.addAttribute("paddingTop", value);
                                        result.addAttribute("paddingBottom", value);
                                }
                                
                                attr = result.getAttribute("paddingRight");
                                if(attr!=null){
                                        String value = attr.getValue();
                                        result.addAttribute("paddingLeft", "0");
                                        result.addAttribute("paddingTop", value);
                                        result.addAttribute("paddingBottom", value);
                                }
                                
                                attr = result.getAttribute("paddingTop");
                                if(attr!=null){
                                        String value = attr.getValue();
                                        result.addAttribute("paddingBottom", "0");
                                        result.addAttribute("paddingLeft", value);
                                        result.addAttribute("paddingRight", value);
                                }
                                
                                attr = result.getAttribute("paddingBottom");
                                if(attr!=null){
                                        String value = attr.getValue();
                                        result.addAttribute("paddingTop", "0");
                                        result.addAttribute("paddingLeft", value);
                                        result.addAttribute("paddingRight", value);
                                }
                        }
                }
                
                // The same node is returned after its attributes were changed in place.
                return result;
        }
}
