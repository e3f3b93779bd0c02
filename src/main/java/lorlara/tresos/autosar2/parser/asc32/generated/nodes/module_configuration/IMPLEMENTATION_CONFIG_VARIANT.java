package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Reader and writer of the element: <code>IMPLEMENTATION-CONFIG-VARIANT</code></p>
 * <p>The value is an enumeration restricted to VARIANT-LINK-TIME, VARIANT-POST-BUILD,
 * VARIANT-POST-BUILD-LOADABLE, VARIANT-POST-BUILD-SELECTABLE and VARIANT-PRE-COMPILE.</p>
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader {

	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";

    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "ENUMERATION";

    public static final Restriction RESTRICTION;

    static {
        // Lists the allowed enumeration literals used by verifyValue; a value outside this list
        // fails RESTRICTION.isValid.
        RESTRICTION = new Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
    }

    protected IMPLEMENTATION_CONFIG_VARIANT() {
    }

    /**
     * Writes the IMPLEMENTATION-CONFIG-VARIANT node to a Content object.
     *
     * @param parent  the node to write.
     * @param options the writer options to use.
	 * @param status the operation status to set the error to
     * @return Content object including all values in DOM order as String.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;

            if (entry == null || entry.isEmpty())
        continue;

            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // The element may occur at most once; two matching value nodes under one parent are
        // reported and nothing is written.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether variant children are included depends on the writeAllVariants option; the status
        // is checked at the top of each pass so a failure in an earlier step stops the walk.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
                continue;
            // List nodes are not written themselves; their children are searched recursively, so
            // matches in nested lists are collected flat into one list.
            if ( (child instanceof ListDataNode) || (child instanceof ListSchemaNode) ) {
                children.addAll(getNodesFromParent(child,options, status));
                if (!status.isOk())
                    return children;
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk())
                return children;
        }
        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		
        // Only variable data nodes of type ENUMERATION qualify; any other node under the parent is
        // ignored.
        return node instanceof VariableDataNode && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        final int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);

        final CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
            return null;
        // A null value leaves the content empty, so doWrite returns null and no element is
        // written.
        if (value!=null) {
            content.setValue(value.getValue());
        }


        return content.isEmpty() ? null : content;
    }

    /**
     * Retrieves the value wrapped in a {@link CommentedValue} for a given customized node.
     *
     * If no value is to be written, getValue returns null.
     *
     * @param node    the node to retrieve the value from.
     * @param options the writer options to use.
	 * @param status the operation status to set the error to
     * @return the {@link CommentedValue} or null if no value is to be written.
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
		
		// The value comes from the shared customizing hook, so any mapping or filtering it does
		// applies before validation.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node,options,status);
		if (!status.isOk())
			return null;
        // The node name is the attribute name shown in the restriction error, and a null value is
        // passed through so that verifyValue can skip it.
        verifyValue(node, node.getName(), (value!=null)?value.getValue():null, options, status);
        if (!status.isOk())
            return null;
		return value;
    }

    /**
     * Checks the given value and adds an error if the value
     * is not valid according to the RESTRICTION value
     *
     * @param 	node       the ISchema/IDataNode of which the value belongs to
     * @param 	attribName the name of the attribute used for the error message
     * @param  	value      the value to check
	 * @param options the writer options to use
	 * @param status interface to receive error messages
     */
    public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {

        if (value == null) {
            // nothing to check
            return;
        }
        // When validation is disabled, any value is written unchecked, even one outside
        // RESTRICTION.
        if (!options.isValidationEnabled()) {
            return;
        }

        if (!RESTRICTION.isValid(value)) {
            // The violation is only added to the status; the caller sees it through status.isOk()
            // and drops the value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // This element has no child elements to read, so every nested tag gets no reader.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;

        // The node name comes from the customizing hook, not from a NAME attribute as in
        // CONTAINER.
        name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode,options,status);
		if (!status.isOk())
			return null;

        INode node;

        try {

            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to ENUMERATION.
            if (type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
				// The raw value is passed through the hook before it is stored; a null result
				// leaves the node without a value.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode,value,options,status);
				if (!status.isOk())
					return null;
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }

        } catch (InvalidOperationException ex) {
            // Creation or setValue failures are turned into status entries and null is returned
            // instead of the exception spreading.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }
}
