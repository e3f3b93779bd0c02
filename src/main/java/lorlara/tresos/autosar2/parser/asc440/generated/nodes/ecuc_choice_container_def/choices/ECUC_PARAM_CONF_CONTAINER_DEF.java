/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element. When reading, the parser asks
 * startElement and startAttribute for readers looked up in two static maps, the first endElement
 * turns the finished XML node into a ContainerSchemaNode, and the second endElement passes that
 * object to the shared PARAM_CONF_CONTAINER_DEF hook. When writing, write gathers the matching
 * nodes under a parent through getNodesFromParent and shallWrite, and doWrite builds one element
 * per node: fixed child elements first, then the UUID attribute. One OperationStatus is threaded
 * through every call, and each step returns early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *                     This meta-class represents the ability to define a named container, for the
 *                     configuration parameters. Instances of this meta-class will be ECUParameter
 *                     containers in the ECU configuration description, which groups related parameters
 *                     and other rules and containers that in their turn can contain other containers.
 *                     For example, 'Port" configuration is a ECUParameterConfigurationContainer
 *                     (within 'Ports' module) and "PortPin" configurations are nested in it also
 *                     as being the same type of container.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {


	/**
	 * Singleton instance.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * Corresponding xml tag.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

	/**
	 * Corresponding node class.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/**
	 * Corresponding node type.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/** xsd attributes. */
	private static final Map<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader> s_attributes = new HashMap<>(4);

	/**
	 * Maps each child tag's local name to the reader that handles it. startElement looks names up
	 * here, and getChildReaders hands out a copy.
	 */
	private static final Map<String, lorlara.tresos.autosar2.parser.IGenericReader> s_children;

	static {
		// "S" and "T" map to IGNORE_ELEMENT, so startAttribute returns a reader for them instead
		// of null. Only UUID has a reader of its own, and it is also the only attribute
		// getXSDAttributes writes back.
		s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID.INSTANCE);
		
		// Built inside the static block rather than at the declaration because the finished map is
		// handed to the customizing hook at the end of this block.
		s_children = new HashMap<>(32);
		// add childs
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
		s_children.put("DESTINATION-URI-REFS", lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS.INSTANCE);
		// These three tags are accepted while reading but go to IGNORE_ELEMENT, and doWrite has no
		// write call for them.
		s_children.put("SHORT-NAME-FRAGMENTS", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);

		// Kept after every put so the hook receives the map with all child readers present at the
		// time of the call.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}


	/**
	 * Only INSTANCE is created in this class. The constructor is protected rather than private, so
	 * subclasses remain possible.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		// do nothing
	}


	/**
	 * Write node.
	 *
	 * @param parent the parent node
	 * @param status the operation status
	 * @return the content
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		// Stays null until the first non-empty entry arrives. When no node yields output, write
		// returns null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// getNodesFromParent can return a partial list together with a failed status, so that list
		// is discarded here.
		if (!status.isOk()) {
			return null;
		}

		// create content from all nodes
		for (INode node : nodes) {

			// doWrite returns null both on failure and for an element with nothing in it. The
			// status check that follows tells these two cases apart.
			Content entry = doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			// Null or empty entries are skipped so they add no empty wrapper to the combined
			// content.
			if (entry == null || entry.isEmpty()) {
				continue;
			}

			if (content == null) {
				content = new Content();
			}

			content.add(entry);

		}

		return content;
	}


	/**
	 * Gets the nodes from parent.
	 * We need this, because of receive (<CHOICES><ECUC-CHOICE-CONTAINER-DEF><CHOICES>...
	 *
	 * @param parent the parent
	 * @param status the status
	 * @return the nodes from parent
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {

		// Flat result list. Nodes found inside nested list nodes are appended in the order they
		// are visited, depth first.
		final List<INode> children = new ArrayList<>();

		// The writeAllVariants flag from the ASC writer options is passed on, which decides which
		// children Helper returns.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

			// On failure the list gathered so far is returned, and callers check the status before
			// using it.
			if (!status.isOk()) return  children;

			// Children excluded by the writer options are dropped before anything else, including
			// list nodes, whose whole subtree is then skipped.
			if (!options.shouldBeWritten(child)) continue;

			// List nodes are never written themselves. Recursing into them finds container nodes
			// wrapped in lists at any depth, such as those under CHOICES inside a choice container
			// definition.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));

				if (!status.isOk()) return  children;
				continue;
			}
			
			// Only children the shared hook accepts for this element's class and type are kept.
			if(shallWrite(child, options, status)) {
				children.add(child);
			}

			// Checked after shallWrite because that call may also report an error.
			if (!status.isOk()) return  children;

		}

		return children;
	}


	/**
	 * Check if node should be written or not.
	 *
	 * @param node the node
	 * @param status the operation status
	 * @return true, if successful
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Delegates to the shared hook, passing CLASS and TYPE so that one hook can decide for
		// several element kinds.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}


	/**
	 * Do the writing.
	 *
	 * @param node the node to write
	 * @param status the operation status
	 * @return the content
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

	    // The element gets the node's desired index, which Content receives at construction.
	    int desiredIndex = Helper.getDesiredIndex(node);
		// create new content with given XML tag
		Content content = new Content(TAG, desiredIndex);

		// write children
		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
		// The order of these add calls is the order of the child elements in the output, so new
		// children must be inserted at the right position.
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;

		// lower multiplicity with its comments; omitted when it is "0" and default multiplicities are skipped
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

		// The status is checked right after this write, because the result is dereferenced below;
		// comments are attached before the skip decision so they are dropped together with the
		// element when it is skipped.
		Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		// Comments are optional. When none are returned, the element is written without pre- or
		// post-comments.
		if(comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// Example: with the skip option on and a first value of "0", the element is left out. A
		// value of "1", or the option being off, keeps it. Only the first entry's value is
		// compared.
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			// An element with no entries can never be skipped, so it is still added below.
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if(!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		// Written before the skip decision, because that decision looks at the written value
		// rather than at the node.
		Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// Mirrors the lower-multiplicity rule but with "1" as the value to omit. Example: option
		// on and value "1" means no UPPER-MULTIPLICITY-INFINITE element is written, while "0"
		// keeps it.
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		// The status for this write is checked only inside this branch, so a failure on a skipped
		// element does not stop doWrite here.
		if(!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) return null;

		// PARAMETERS, REFERENCES and SUB-CONTAINERS come last among the child elements, after all
		// the definition attributes above.
		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.PARAMETERS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.REFERENCES.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) return null;

		//
		// handle xsd:attribute "UUID"
		//

		// get map with all xsd attributes
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		// getXSDAttributes may return a partial map with a failed status, so the content is
		// abandoned instead of getting attributes.
		if (!status.isOk()) {
			return null;
		}
		// and add them to current created node
		content.setAttributes(attributes);


		// An element where no child produced output is reported as null, so write drops it instead
		// of emitting an empty tag.
		return content.isEmpty() ? null : content;
	}


	/**
	 * Writes all read xsd attributes from node.
	 *
	 * @param node the node to write
	 * @param status the operation status
	 * @return map with attributes and values
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {

		// LinkedHashMap keeps the attributes in the order they are put, which is the order they
		// are set on the content.
		Map<String, String> attributes = new LinkedHashMap<>();

		// values is reassigned for each attribute handled. Here that is only UUID.
		CommentedValues values = null;

		values = UUID.getValues(node, options, status);
		// If reading the UUID fails, an empty map is returned and the caller's status check stops
		// the write.
		if (!status.isOk()) return attributes;

		// No values, or an empty set, means the element gets no UUID attribute. This is not an
		// error.
		if(values != null && values.size() > 0) {
			// At most one UUID is allowed. Example: two values add a VIOLATED_MAX_OCCURENCE status
			// with limit 1 and return an empty map, so neither value is written.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;

	}


	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {

		// Unknown child tags give null, since HashMap.get returns null for a missing key.
		return s_children.get(node.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Unregistered attribute names give null in the same way, while S and T return the ignore
		// reader.
		return s_attributes.get(attrName);
	}


	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {

    	// Set only after the node is created. Every failure path returns null directly instead.
    	Object ret = null;
        String name = null;
        String value = null;

    	// NAME is optional. Without it the node is created with a null name.
    	if (node.hasAttribute("NAME")) {
    		name = node.getAttribute("NAME");
    	}

        // Try to create the data model node and assign its value.
        INode dmNode;
        try {
            // A TYPE attribute on the XML node overrides the default TYPE constant, and the
            // default is used only when the attribute is absent.
            String type = node.getAttribute("TYPE");
            if (type==null) {
                type = TYPE;
            }
            // Node creation can throw InvalidOperationException. The catch below turns that into a
            // status entry and a null result.
            dmNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Check if node expects a value and set it.
            if (dmNode instanceof IValueNode) {
                // A value is set only when the created node accepts one and the XML node carries a
                // VALUE attribute. Otherwise the node is returned without a value.
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if ( value != null ) {
                   ((IValueNode)dmNode).setValue(value, 1024, status);
                   // A failed setValue returns null, so a node with a rejected value is never
                   // handed back.
                   if (!status.isOk()) return null;
                }
            }
        }
        catch (InvalidOperationException ex) {
            // The exception's own status is merged into the caller's status so the parser sees why
            // creation failed.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = dmNode;

		return ret;
	}


	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {

		// Post-processing of the created object is left entirely to the shared hook, and the
		// object is passed on without being checked.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}


	public Map<String, IGenericReader> getChildReaders() {

		// Returns a new HashMap so callers can change the result without touching the static
		// reader map.
		return new HashMap<>(s_children);
	}

}
