/*
 * Reads and writes DESTINATION-CONTEXT reference values and leaves most decisions to the asc20
 * DESTINATION_CONTEXT customizing hook. Writing starts at write, which collects eligible nodes by
 * walking the parent's children and descending into list nodes. Each collected node becomes a tag
 * whose text is the value supplied by the hook, and at most one such tag is allowed. Reading
 * happens in endElement: the hook supplies the node name, ASDataModelFactory creates a node, its
 * value comes from the VALUE attribute or the element text, and the hook post-processes the
 * result. parentParsedPre and parentParsedPost forward the parent-parsed callbacks to the same
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the DESTINATION-CONTEXT reference.<br>
 * This node contains a custom writer.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IParentParsedHook {

    public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

    public static final String TAG = "DESTINATION-CONTEXT";

    /**
     * The node class and default type string are used to create nodes when reading, and are passed
     * to the hook's shallWrite as criteria when writing.
     */
    public static final Class<? extends INode>/*ReferenceSchemaNode*/ CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";

    protected DESTINATION_CONTEXT() {
        // prevent external instantiation
    }

    //
    // Writer part
    //

    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final List<INode /*DESTINATION-CONTEXT*/> children = getNodesFromParent(parent, options, status);

        // A status failure during collection discards any partially gathered nodes.
        if (!status.isOk()) {
            return null;
        }

        for (final INode child : children) {
            final Content con = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty renders are dropped; the outer Content exists only once something
            // non-empty is rendered.
            if (con != null && !con.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(con);
            }
        }

        // Only one DESTINATION-CONTEXT is allowed per parent; more entries record a max-occurrence
        // violation naming the parent, and null is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode /*DESTINATION-CONTEXT*/> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        final List<INode /*DESTINATION-CONTEXT*/> children = new ArrayList<INode /*DESTINATION-CONTEXT*/>();

        // Helper.getChildren gets the writeAllVariants flag from the writer options. Status is
        // checked at the top of each pass, so an error from getChildren or the previous child ends
        // the walk with what was already collected.
        for (final INode choice : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }

            // check if variant of choice is set to be written
            if (!options.shouldBeWritten(choice)) {
                // A child whose variant is not selected is skipped, along with anything nested
                // beneath it.
                continue;
            }

            // descend into lists, collect all other nodes directly
            if (choice instanceof ListDataNode || choice instanceof ListSchemaNode) {
                // Recursion flattens nested lists. For example, a list holding two references adds
                // both here, and if both render non-empty, write then reports a max-occurrence
                // violation.
                children.addAll(getNodesFromParent(
                        choice,
                        options,
                        status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // A non-list node is kept only when the hook's shallWrite accepts it for CLASS and
                // TYPE.
                if (shallWrite(choice, options, status)) {
                    children.add(choice);
                }
                if (!status.isOk()) {
                    return children;
                }
            }

        }


        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        // Passes CLASS and TYPE along, so the hook decides eligibility against the reference node
        // type.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);

    }

    /**
     * Perform write operation for this element.<br>
     * This method does not do error checking (its already done by the calling method)
     *
     * @param node node to write
     * @param options Options, which are used for writing
     * @param status status container
     * @return the written content, or null if it is empty or an error occurred
     */

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final int desiredIndex = -1;

        // The tag is built with index -1 before the value is known; it is discarded on any failure
        // below.
        content = new Content(TAG, desiredIndex);

        CommentedValue value;

        value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A value rejected by Helper.isValidstring records CANNOT_WRITE_INVALID_VALUE for the
        // node, and no tag is produced.
        if (!Helper.isValidstring(value.getValue())) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return null;
        }

        // set the value
        if (value != null) {
            content.setValue(value.getValue());
        }

        // A tag left without a value comes back as null, which write skips.
        return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {

        // The hook supplies the value; if the hook leaves status not ok, null is returned even
        // when the hook produced a value.
        final CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }

    //
    // Reader part
    //

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        // Returning null gives no child element of DESTINATION-CONTEXT a reader.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object ret = null;

		final String name;

        // get the node name from the xml node


		name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
		// No node is created unless the hook could supply a name.
		if (!status.isOk()) {
			return null;
		}



        try {
            // use type if available else default from class def
            String type = xmlNode.getAttribute("TYPE");
            // With TYPE="X", createNode receives "X"; without a TYPE attribute it receives the
            // default "REFERENCE".
            if (type == null) {
                type = TYPE;
            }

            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (ret instanceof IValueNode) {
                String value = null;

                // A VALUE attribute takes priority over the element text. For
                // <DESTINATION-CONTEXT>/a/b</DESTINATION-CONTEXT>, which has no VALUE attribute,
                // "/a/b" becomes the value. A null value leaves the node unset.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }

                if (value != null) {
                    ((IValueNode) ret).setValue(value, 1024, status);
                    // A value that setValue rejects ends reading with null before the hook sees
                    // the node.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

        } catch (final InvalidOperationException ex) {
            // An InvalidOperationException from node creation or value setting is turned into its
            // status entry and a null result.
            status.addStatus(ex.getStatus());
            return null;
        }


        // The hook receives the created node and its return value replaces it as the result of
        // reading the element.
        ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, xmlNode, options, status);

        return ret;

    }

    //
    // ParentParsedHook part
    //

    @Override
    public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // Both parent-parsed callbacks pass the result through the hook unchanged in form,
        // returning whatever the hook returns.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(result, xmlNode, options, status);

    }

    @Override
    public Object parentParsedPost(final Object result, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Called after the parent has been parsed; the hook's return value becomes the result.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(result, xmlNode, options, status);

    }
}
