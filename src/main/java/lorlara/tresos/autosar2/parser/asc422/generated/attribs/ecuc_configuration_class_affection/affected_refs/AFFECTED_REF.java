package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * @generate
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * @generate
     */
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();
    
    /**
     * @generate
     */
    public static final String TAG = "AFFECTED-REF";
    
    /**
     * @generate
     */
    public static final String ATTR_NAME = "AFFECTED";
    
    /**
     * @generate
     */
    public static final Restriction RESTRICTION = new Restriction(
        "", 
        "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
        -1
    );
    
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    /**
     * @generated <code>false</code>
     */
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        // just ignore the DEST attribute
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
        // ignore S-attribute which is separator
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // ignore T-attribute which is separator
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // ignore BASE-attribute
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // indexed references are not supported
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * @generate
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if( !status.isOk() ) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null && values.length > 0) {
            for (String attrValue : values) {
                Content attr = new Content(AFFECTED_REF.TAG, attrValue,
                        getXSDAttributes(node, attrValue, options, status));
                if( !status.isOk() ) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * @generate
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if( !status.isOk() ) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if( !status.isOk() ) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * @generate
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if( !options.isValidationEnabled() ) {
            return true;
        }
        
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * @generate
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
            return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(
                node, value, options, status);
    }
            

    /**
     * @generate
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @generate
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * @generate
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if( AFFECTED_REF.ATTR_NAME.equals("") ) {
            return null;
        }
        
        try {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if( !status.isOk() ) {
                    return null;
                }
                return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
    }
}
