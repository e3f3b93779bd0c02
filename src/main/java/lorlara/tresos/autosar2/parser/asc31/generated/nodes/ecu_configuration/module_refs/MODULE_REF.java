/*
 * Reads and writes MODULE-REF elements, which hold a reference path as the element value and an
 * optional DEST attribute. For writing, write collects matching reference nodes below a parent
 * through getNodesFromParent, and doWrite turns each one into a Content built from
 * getXSDAttributes and getValue, with the value checked against RESTRICTION. For reading, the
 * parser asks startAttribute for the DEST reader, and endElement builds a ReferenceDataNode from
 * the element. Every step reports problems into the shared OperationStatus, and each caller checks
 * it right after a call and returns null, so output from a failed step is discarded.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_configuration.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared instance; the protected constructor leaves creation to this field and to
     * subclasses.
     */
    public final static MODULE_REF INSTANCE = new MODULE_REF();

    public final static String TAG = "MODULE-REF";

    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;

    public final static String TYPE = "MODULE_REF";

    /**
     * Pattern for the written value: zero or more segments, each a slash and a letter followed by
     * up to 1024 letters, digits or underscores. Under this pattern '/Can/CanGeneral' is two
     * segments, while 'Can' lacks the leading slash.
     */
    public final static Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    /**
     * Maps attribute names to their readers; startAttribute looks names up here, so DEST is the
     * only attribute recognised.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {

        s_attributes.put("DEST", DEST.INSTANCE);

    }

    protected MODULE_REF() {

        super();

    }

    /**
     * Adds one entry per node, in the order getNodesFromParent returns them. Returns null, not an
     * empty Content, when no node yields output.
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
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }

        }

        return content;

    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // Walks the parent's children, including all variants when the writer options ask for it.
        // List nodes are flattened by recursion, so references held inside ListDataNode or
        // ListSchemaNode containers are collected in child order; for example, a parent holding a
        // list with two reference children yields both references.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            // On an error the partial list is returned, so callers must check the status before
            // using it.
            if (!status.isOk())
                return children;

            // A child excluded by the options is skipped together with everything below it, so a
            // filtered list also hides its nested references.
            if (!options.shouldBeWritten(child))
                continue;

            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }

        }

        return children;

    }

    /**
     * Accepts only reference nodes whose node type is MODULE_REF; options and status are not
     * consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return ((node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType()));

    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    	int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Attributes are set first; if DEST breaks its occurrence limit, the status turns bad and
        // the whole element is dropped.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
            return null;
        if (value != null)
            content.setValue(value.getValue());

        // Empty content is returned as null, which write skips.
        return content.isEmpty() ? null : content;

    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {

    	// The value comes from the asc20 MODULE_REF customizing hook, the same hook instance
    	// endElement uses for reading. It is then checked against RESTRICTION, with the node name
    	// given as the attribute name in any error.
    	CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
            return null;

        verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
        if (!status.isOk())
            return null;

        return value;

    }


	/**
	 * Adds a VIOLATED_RESTRICTION status when the value does not satisfy RESTRICTION. A null value
	 * or disabled validation skips the check, so any string is written unchecked in those cases.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
			OperationStatus status) {

		if (value == null)
			return;

		if (!options.isValidationEnabled())
			return;

		if (!RESTRICTION.isValid(value))
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));

	}

    /**
     * Builds the attribute map in insertion order. DEST may occur at most once; two or more values
     * report a max-occurrence violation and return the map without DEST.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            // Exactly one value is present here, so the first element is the only one.
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;

    }



	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // MODULE-REF has no child elements, so no child reader is returned.
        return null;

    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Unknown attribute names map to null.
        return s_attributes.get(attrName);

    }

	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

		// NAME is optional; without it the node is created with a null name.
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node = null;

        try {

			String type = xmlNode.getAttribute("TYPE");
            // Without a TYPE attribute the node gets the MODULE_REF type, which is the type
            // shallWrite requires when the node is written back.
            if (type == null)
                type = TYPE;

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                
                // A VALUE attribute takes precedence over the element text; when VALUE is set, the
                // text between the tags is ignored.
                String value = null;
    			if (xmlNode.hasAttribute("VALUE"))
    			    value = xmlNode.getAttribute("VALUE");
    			else
    			    value = xmlNode.getContent();    
                
                // The raw value passes through the asc20 hook before it is stored; a null result
                // leaves the node without a value.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                    return null;
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }

            }

		} catch (InvalidOperationException ex) {
		    // A failed node creation or value set is turned into a status entry, and no node is
		    // returned.
		    status.addStatus(ex.getStatus());
            return null;
		}

        ret = node;


        return ret;

    }



}
