/*
 * Reads and writes the DEFINITION-REF element of a container value: the element text becomes a
 * data-model attribute named by ATTR_NAME, and its DEST XML attribute is handled by a separate
 * DEST reader. Writing goes write → getValues → verifyValue, then one Content element per value,
 * with getXSDAttributes supplying DEST. getValues draws raw values from the asc402 customizing
 * hook and filters them against RESTRICTION. Reading runs in parser order: startAttribute for each
 * XML attribute, startElement for children, then endElement at the closing tag, which passes the
 * text through the same hook. One OperationStatus is shared by every step, and most steps return
 * null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.definition_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * XSD attribute of element 'DEFINITION-REF'
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    public static final String TAG      =
        "DEFINITION-REF";
    /**
     * "DEF" names the attribute in two places: the data-model attribute created by endElement, and
     * the key getValues passes to the hook.
     */
    public static final String ATTR_NAME= "DEF";
    /**
    * Path-like reference: optional leading slash, then slash-separated
    * identifiers of up to 128 characters each.
    */
    public static final Restriction RESTRICTION =
    new Restriction(
        //description of valid strings
        "",
        //regular expression
        "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
        //min words
        -1);
    
    /**
     * Readers for the XML attributes of DEFINITION-REF. DEST is really parsed. S, T, BASE and
     * BLUEPRINT-VALUE are skipped. INDEX goes to a reader for unsupported indexed references. Any
     * other name gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes 
        = new HashMap<String, IXSDAttributeReader>(8);
    static {
        s_attributes.put("DEST",    DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    

    /**
     * Status is checked before the null result, so an error is never mistaken for "nothing to
     * write".
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = DEFINITION_REF.getValues(node, options, status);
        if (!status.isOk()){
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once per container. Two values from the hook are therefore
        // reported as a max-occurrence violation, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFINITION_REF.TAG, 1, node));
            return null; 
        }
        
        //return appropriate Content object
        String[] values = attrValues.getValues();
        // Take comments if we found some
        Content content = new Content();
        // Comments are attached to the wrapper even when values is null or empty, so they survive
        // without any DEFINITION-REF child.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each element carries its text plus the DEST map. getXSDAttributes may report an
                // error, so status is checked right after the call.
                Content attr = new Content(DEFINITION_REF.TAG, attrValue,
                    DEFINITION_REF.getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns the values of XSD attribute 'DEF' from CommentedValues.
     * @param node
     * @param status used to report errors 
     * @return
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        //getValues of array value types
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,
            ATTR_NAME, restriction, options, status);
    
        //return error code if an error occurred during getValues 
        if (!status.isOk()) {
            return null;
        }
    
        // A value that fails verification is only left out. If the status it reports makes status
        // not ok, the whole call returns null instead.
        if (cValues != null) {
          List<String> verifiedValues = new ArrayList<String>();
          
          //verify values
          String[] values = cValues.getValues();
          if (values != null) {
            for (String value : values) {
              // With validation enabled, "/Pkg/Mod_1" is kept. "/Pkg/1Mod" is rejected because
              // that segment starts with a digit.
              if (DEFINITION_REF.verifyValue(node, ATTR_NAME, value, options, status)) {
                //add values that are valid
                verifiedValues.add(value);
              }
              //return null if an error occurred during verification of the value 
              if (!status.isOk()) {
                  return null;
              }
            }
          }
          
          //reset verified values again in commented values
          cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, 
            OperationStatus status) {
        // With validation switched off, every value passes and RESTRICTION is never consulted.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * Returns the XSD attributes of XSD attribute 'DEFINITION-REF'.
     * 
     * @param node
     * @param value of the current DEFINITION-REF.
     * @param options
     * @param status used to report errors
     * @return
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // The LinkedHashMap keeps insertion order for the written attributes. The map is returned
        // even on error, so callers must check status rather than the map.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()){
            return attributes;
        }
        //collect XSD attribute DEST
        if(values!=null && values.size() > 0) {
            // DEST may appear only once; a second value is reported, and DEST is then left out
            // entirely.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes; 
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status) {
        // An attribute name not in s_attributes yields null.
        return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements are read: every child gets null.
        return null;
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object attr = null;
        // ATTR_NAME is "DEF" here, so this branch always runs.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();
                //use CustomizedReaderHook
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,value,options, status);
                if (!status.isOk()) {
                    return null;
                }
                attr = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, 
                        new String[] { value });
                
            } catch (InvalidOperationException ex) {
                // A failed attribute creation is recorded in status, and the hook's endElement is
                // skipped.
                status.addStatus(ex.getStatus()); 
                return null;
            }
        }
        //use CustomizedReaderHook
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(attr, xmlNode, options, status);
    }
}
