/*
 * Builds and reads the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element. When writing, write passes the
 * given node through getNodesFromParent, which keeps exactly that node because shallWrite accepts
 * everything. doWrite then asks the DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION
 * writers for their output from that same node. When reading, the static s_children and
 * s_attributes maps route child elements and attributes to their readers, and endElement builds no
 * object of its own. Every step shares one OperationStatus and returns null as soon as it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader object. The constructor is protected, so code outside the package and
     * its subclasses reaches this class through this field.
     */
    public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();

    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";

    protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL () {
        super();
    }
    /**
     * Returns null when the status fails or when no node produced non-empty content. Otherwise the
     * returned Content wraps each non-empty child. getNodesFromParent yields one node, so the
     * result holds at most one element. For example, a node whose four sub-writers all write
     * nothing makes doWrite return null, and write then returns null too.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        Content ret = null;
        List<INode> nodes = getNodesFromParent(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        Iterator<INode> it = nodes.iterator();
        while (it.hasNext()) {
            node = it.next();
            Content child = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            } else if (child != null && ! child.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(child);
            }
        }
        return ret;
    }

    public static List<INode> getNodesFromParent(INode node, WriterOptions options, OperationStatus status){
        List<INode> ret = new ArrayList<INode>();
        // The candidate array holds only the given node itself, not its children, so the returned
        // list has at most one entry.
        INode[] children = new INode[] {node};
        for (int i = 0; i < children.length; i++) {
            INode child = children[i];
            if (shallWrite(child, options, status)) {
                ret.add(child);
            }
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Accepts every node, so no filtering happens here.
     */
    public static boolean shallWrite(INode n, WriterOptions options, OperationStatus status){
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        Content child;
        // The four child writers run in this fixed order, which sets the order of the child
        // elements in the output. Each one receives the same node, not a child of it.
        child = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        } else {
            content.add(child);
        }
        child = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH.write(node, options, status);
        if (!status.isOk()) {
            return null;
        } else {
            content.add(child);
        }
        child = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH.write(node, options, status);
        if (!status.isOk()) {
            return null;
        } else {
            content.add(child);
        }
        child = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION.write(node, options, status);
        if (!status.isOk()) {
            return null;
        } else {
            content.add(child);
        }

        // An element with no children becomes null, which write then leaves out.
        return (content.isEmpty()) ? null : content;
    }
    /**
     * Maps child element local names to their readers. It is filled in the static block below, and
     * nothing in this class changes it afterwards.
     */
    private static final Map<String, IGenericReader> s_children;
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // Attributes S and T are both routed to the ignoring reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION.INSTANCE);
        // A VARIATION-POINT child is routed to the reader for unsupported variation instead of
        // being parsed.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any local name that is not in s_children.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy, so a caller that changes the map leaves the shared static table untouched.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
