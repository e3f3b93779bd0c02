/*
 * Converts the element L-2 to and from the data model attribute DESC, using the asc21 customizing
 * hook L_2 for the values, the text and the XSD attributes. When reading, startAttribute routes
 * XML attributes through s_attributes, startElement offers no child reader, and endElement turns
 * the element text into a one-value DESC attribute. When writing, write calls getValues, which
 * takes the hook's CommentedValues and filters them through verifyValue. Write then emits one L-2
 * Content per value. The shared OperationStatus is checked after each hook call, and a failure
 * makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.l_2.L;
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
 * The XSD element with name "L-2".
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {

    /**
     * Gets an instance of this class.
     */
    public static final L_2 INSTANCE = new L_2();


    /**
     * The "internal" name of this class.
     */
    public static final String TAG = "L-2";

    /**
     * The name of the attribute created from this element.
     */
    public static final String ATTR_NAME = "DESC";


    /**
     * The map of all attributes allowed for this container.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // The attributes 'S' and 'T' are ignored here
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // Registering under L.TAG makes startAttribute resolve an XML attribute named L to the l_2
        // reader. The map holds exactly three keys: S, T and L.
        s_attributes.put(L.TAG, L.INSTANCE);
    }

    /**
     * Writes the specified AddressableNode (based on the individual
     * XSD writing requirements as defined in the XSD schema).
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // A failed status is checked before the null result, so the caller can tell an error from
        // nothing to write only through status.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()){
            return null;
        }
        // A null result from getValues leaves the element out entirely rather than writing it
        // empty.
        if(attrValues == null){
            return null;
        }
        String[] values = attrValues.getValues();
        // The wrapper Content carries the comments and holds one child per value. For example,
        // values {"a","b"} produce two L-2 children under it.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // A null values array still returns the wrapper, with its comments and no children.
        if(values != null){
            for(String attrValue:values){
                // XSD attributes are computed for each value, so each emitted element can carry
                // its own attributes.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                // This is checked before add, so content built only partway is not returned after
                // a hook failure.
                if(!status.isOk()){
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Writes the CommentedValues of the attribute DESC of the specified
     * AddressableNode (based on the individual XSD writing requirements
     * as defined in the XSD schema).
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The hook gets no restriction; filtering happens afterwards through verifyValue.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()){
            return null;
        }
        // A null cValues is returned unchanged, which write treats as nothing to emit.
        if(cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null){
                for(String value:values){
                    // A value that fails verifyValue is dropped rather than aborting the call,
                    // unless verifyValue has also put status into error.
                    if(verifyValue(node, ATTR_NAME, value, options, status)){
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()){
                        return null;
                    }
                }
            }
            // The filtered values replace the old ones on the same CommentedValues, so its pre-
            // and post-comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * No XSD specific restrictions apply here; every value is accepted.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if(!options.isValidationEnabled()){
            return true;
        }
        return true;
    }

    /**
     * Gets the XSD attributes
     * for the specified node.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // This delegates entirely to the hook; the value is passed so the attributes can depend on
        // it.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup uses the exact name. Any name other than S, T or L gives null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returning null provides no reader for nested elements, so only the text of L-2 is used.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if(!ATTR_NAME.equals("")){  // Skipped for elements without an attribute name
            try{
                // The raw text goes through the hook's getValue, which may change it or return
                // null. If the hook returns the text "x" unchanged, the result is DESC = ["x"]; if
                // it returns null, no attribute is made.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
                if(status.isOk()){
                    return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                }
                return null;
            }catch(InvalidOperationException ex){
                // The exception's status is merged into the caller's status and null is returned,
                // so the error is recorded instead of being thrown further.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }

}
