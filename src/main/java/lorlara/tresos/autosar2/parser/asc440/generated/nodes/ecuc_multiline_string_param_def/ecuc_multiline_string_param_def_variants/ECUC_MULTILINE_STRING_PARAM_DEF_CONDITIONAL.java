/*
 * Reads and writes the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element. When reading, the
 * shared INSTANCE supplies child readers and attribute readers from two static maps, each keyed by
 * name. When writing, write gets a one-entry list holding the parent node from getNodesFromParent.
 * doWrite then builds the tag with DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION
 * children, in that order, handing each one to its attribute class. Every step checks the shared
 * OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

/**
 * Reader and writer for element 'ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL'.
 * 
 */

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    // members
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

    // attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Both attribute names map to ASParserFactory.IGNORE_ELEMENT. Any other name makes
        // startAttribute return null, because HashMap.get yields null for a missing key.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    // children
    private static final Map<String, IGenericReader> s_children;
    static {
        // The keys are the XML local names matched in startElement. The four content children
        // below are the same four that doWrite writes.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // VARIATION-POINT is accepted when reading and mapped to
        // ASParserFactory.VARIATION_NOT_SUPPORTED, but doWrite never writes such a child.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * hidden default constructor
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
    }

    /**
     * Returns a copy of the child readers, keyed by element name.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a fresh map, so a caller that adds or removes entries does not change the
        // readers that startElement uses.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Writes element 'ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL'.
     * 
     * @param parent node
     * @param options
     * @param status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry arrives, so a node with nothing to write yields null
        // rather than an empty Content.
        Content content = null;
        // The list holds only the parent, because shallWrite accepts every node.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Also catches a status that had already failed before this call, so nothing is written on
        // top of an earlier error.
        if (!status.isOk()) {
            return null;
        }
        // write child nodes
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null when none of the four children produced content, so such a node
            // adds nothing here.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Unlike the VARIANTS, PARAMETERS and REFERENCES writers, this method does not check
        // content.length(), so no maximum-occurrence status is raised for this element.
        return content;
    }

    /**
     * Gets the nodes from parent.
     * 
     * @param parent the parent
     * @param options the options
     * @param status the status
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        INode[] sList = new INode[] {parent};
        for (INode child : sList) {
            // shallWrite ignores options and status and returns true, so this test always passes.
            if (shallWrite(child, options, status)) {
                // only consider nodes that shall be written
                children.add(child);
            }
            // shallWrite does not touch status, so this returns early only when status had already
            // failed, and the list then still holds the parent.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Check whether node shall be written according to write options.
     * 
     * @param node the node
     * @param options the options
     * @param status the status
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * inner method to write ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL
     * 
     * @param node
     * @param options
     * @param status
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper.getDesiredIndex goes to the Content constructor along with the
        // tag. The PARAMETERS and REFERENCES writers pass a fixed -1 instead.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, desiredIndex);
        // Write Children
        // writing child elements
        content.add(DEFAULT_VALUE.write(node, options, status));
        // If any child writer fails, the partly built element is discarded and the later children
        // are not written at all.
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(MAX_LENGTH.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(MIN_LENGTH.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(REGULAR_EXPRESSION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element that received no child content becomes null and write skips it, so an empty
        // ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL tag is never produced.
        return content.isEmpty() ? null : content;
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Matches on the local name, so a namespace prefix on the element does not affect the
        // lookup. Unknown names give null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // The lookup uses the attribute name exactly as passed in; only "S" and "T" return a
        // reader.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading produces no value for this element when it closes.
        return null;
    }

}
