package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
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
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * @generate
     */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    
    /**
     * @generate
     */
    public static final String TAG = "REQUIRES-INDEX";
    
    /**
     * @generate
     */
    public static final String ATTR_NAME = "REQUIRES-INDEX";
    
    /**
     * @generate
     */
    public static final Restriction RESTRICTION = new Restriction(
        "", 
        "0|1|true|false",
        -1
    );
    
    /**
     * @generate
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
 
    /**
     * @generated <code>false</code>
     */
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        // ignore S-attribute which is separator
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // ignore T-attribute which is separator
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
        
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                TAG, 
                1, 
                node
            ));
            return null;
        }
        
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null && values.length > 0) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * @generate
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        String[] values = null;
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr == null || attr.isDefault()) {
            return null;
        }
        
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute) {
            try {
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    values = attr.getValues(InvalidNode.get());
                    cValues = new CommentedValues(values);
                } else {
                    // write a comment instead
                    try {
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        cValues = new CommentedValues();
                        cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return cValues;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                    }
                    return null;
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            values = cValues.getValues();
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
        if( ATTR_NAME.equals("") ) {
            return null;
        }
        
        try {
                String value = xmlNode.getContent();
                 if (value == null) {
                     value = "";
                 }
                return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
    }
}
