/*
 * Converts between the ECUC-FUNCTION-NAME-DEF-CONDITIONAL XML element and a data-model node, in
 * both directions. On write, getNodesFromParent yields the parent itself. doWrite then fills one
 * tagged Content with the output of the DEFAULT_VALUE, MAX_LENGTH, MIN_LENGTH and
 * REGULAR_EXPRESSION writers, each run on that same node. On read, the parser asks startElement
 * for a reader per child tag and startAttribute per attribute, using the two static tables. Every
 * write step shares one OperationStatus and returns null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance; the constructor is protected, so code outside the package and its
     * subclasses obtains the reader through this field.
     */
    public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
    
    protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {
        super();
    }
    /**
     * Returns null when no node yields a non-empty entry or when any step fails; otherwise it
     * holds each non-empty entry in node order.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if ((entry != null) && (!entry.isEmpty()))
            {
                if (content == null)
                	content = new Content();
                content.add(entry);
            }
        }
        return content;
    }    
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The only candidate is the parent itself, so no child traversal happens for this element.
        INode[] childNodes = new INode[] {parent};
        for (INode child : childNodes) {
            if (shallWrite(child, options, status))
                children.add(child);
            if (!status.isOk())
                return children;
        }
        return children;
    }
  
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Accepts every node, so getNodesFromParent always returns a one-element list holding the
        // parent.
        return true;
    }
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        Content childContent = null;
        // All four attribute writers get the same node and are appended in this fixed order. A
        // failure in any of them throws away everything built so far.
        childContent = DEFAULT_VALUE.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(childContent);
        
        childContent = MAX_LENGTH.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(childContent);
        
        childContent = MIN_LENGTH.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(childContent);
        
        childContent = REGULAR_EXPRESSION.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(childContent);
        
        // If none of the four writers contributed anything, the element is dropped rather than
        // written as an empty tag.
        return content.isEmpty() ? null : content;
    }
 
    
    /**
     * Only S and T are known attributes, and both are ignored; startAttribute returns null for any
     * other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }

    
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Looks up the reader by local name, so tags missing from s_children get null.
        // VARIATION-POINT maps to the not-supported reader.
        return s_children.get(xmlNode.getLocalName());
    }
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Builds no result object for this element itself.
        return null;
    }
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
    
    static {
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        
    }

    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a fresh copy, so callers can modify it without touching the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }

    
}
