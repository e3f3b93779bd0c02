/*
 * Converts between the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element and ReferenceSchemaNode
 * data-model nodes, in both directions, through one shared INSTANCE. On reading, startElement and
 * startAttribute look up child tag names and attribute names in two static maps and return the
 * sub-reader registered for them, and endElement then builds the node and hands it to the
 * SYMBOLIC_NAME_REFERENCE_DEF hook. On writing, write gathers the matching nodes below a parent
 * through getNodesFromParent and shallWrite, and doWrite turns each one into a Content tree whose
 * children come in a fixed order, with its attributes from getXSDAttributes. Every step shares one
 * OperationStatus and stops, mostly returning null, as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * Generated Reader for node ECUC_SYMBOLIC_NAME_REFERENCE_DEF, AUTOSAR version 4.3.0.
 * Typename: ECUC-SYMBOLIC-NAME-REFERENCE-DEF.
 * 
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	//-------------------------------------------------
	// singleton
	//-------------------------------------------------

	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

	//-------------------------------------------------
	// getters
	//-------------------------------------------------

	/**
	 * Returns the XML tag name for this node.
	 * 
	 * @return <code>java.lang.String</code>, never <code>null</code>.
	 */
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

	/**
	 * Returns the class of nodes brought forth by this reader.
	 * 
	 * @return a <code>java.lang.Class&lt;? extends lorlara.tresos.datamodel2.data.node.INode&gt;</code>, never <code>null</code>.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Returns the default node type for this node.
	 * 
	 * @return <code>java.lang.String</code>, never <code>null</code>.
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";

	/**
	 * Maps XML attribute names on this element to their readers, and startAttribute uses it for
	 * lookups; only UUID has a real reader here.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// S and T map to the ignoring element, so startAttribute returns a non-null reader for
		// them although nothing from them reaches the node.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Returns a set of all sub-nodes that can be read. Maps the XML tag name on an instance of the reader.
	 * 
	 * @return a <code>java.util.Map&lt;java.lang.String, lorlara.tresos.autosar2.parser.IGenericReader&gt;</code>, never <code>null</code>.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);

	static {
		// Keys are XML local names compared exactly by startElement; since this is a HashMap, the
		// order of the puts has no effect, and output order is set only by doWrite.
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		// These three tags map to the ignoring element and have no step in doWrite, so whatever
		// they held when read is not written back.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	//-------------------------------------------------
	// ctor
	//-------------------------------------------------

	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
	}

	//-------------------------------------------------
	// write methods
	//-------------------------------------------------

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until some node yields non-empty content, so a parent with no matching nodes
		// gives null rather than an empty Content.
		Content ret = null;

		// The gathered list is flat: list nodes have already been opened and replaced by their
		// matching children.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode child : nodes) {
			Content cnt = doWrite(child, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty results from doWrite are left out, so they never appear as empty
			// elements under the wrapper.
			if (cnt != null && !cnt.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(cnt);
			}
		}

		return ret;
	}

	/**
	 * Walks the parent's children depth-first, descending into ListDataNode and ListSchemaNode
	 * children instead of collecting them; for example parent → list → two reference nodes yields
	 * those two nodes. On a failed status it returns the partial list gathered so far.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// Tells Helper.getChildren whether children of all variants are wanted, according to the
		// writer options.
		boolean writeAll = options.getAscWriterOptions().isWriteAllVariants();
		for (INode child : Helper.getChildren(parent, writeAll, status)) {
			// Checked at the top of each pass, so a failure recorded while handling the previous
			// child stops the walk before the next one.
			if (!status.isOk()) {
				return ret;
			}
			// Applied before the list check, so a list node rejected here hides its whole subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				ret.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return ret;
				}
				continue;
			} else {
				// Non-list children are kept only when the hook accepts them; the status is
				// checked afterwards because the hook may record an error while answering.
				if (ECUC_SYMBOLIC_NAME_REFERENCE_DEF.shallWrite(child, options, status)) {
					ret.add(child);
				}
				if (!status.isOk()) {
					return ret;
				}
			}
		}

		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Passes the node class and the default type string, so the hook can judge the node by its
		// class and its type.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "SYMBOLIC-NAME-REFERENCE", options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// The desired index goes into the Content together with the tag, so the element keeps its
		// intended position among its siblings.
		int idx = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, idx);

		//check for default SHORT-NAME
		ret.add(SHORT_NAME.write(node, options, status));
		// Each child step below follows the same pattern: append that sub-writer's output, then
		// abort with null on a failed status, so a partly built element is never returned.
		if (!status.isOk()) {
			return null;
		}

		//check for default LONG-NAME
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default DESC
		ret.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default CATEGORY
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default ADMIN-DATA
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default ANNOTATIONS
		ret.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default ECUC-VALIDATION-CONDS
		ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default ECUC-COND
		ret.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default LOWER-MULTIPLICITY
		Comments mmComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// Pre- and post-comments come from a hook class in a separate package and are fetched
		// before the element itself is written, then attached to its content.
		Content mmContent = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (mmComments != null) {
			mmContent.addPreComment(mmComments.getPreComment());
			mmContent.addPostComment(mmComments.getPostComment());
		}
		// With skipping of default multiplicity attributes turned on, a LOWER-MULTIPLICITY whose
		// first part has the value "0" is dropped; for example "0" is skipped and "1" is kept.
		// Only the first part is looked at.
		boolean skipAttribute = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> comps = mmContent.getContent();
			if (comps != null && !comps.isEmpty()) {
				String mmValue = comps.get(0).getValue();
				skipAttribute = mmValue.equals("0");
			}
		}
		if (!skipAttribute) {
			ret.add(mmContent);
		}

		//check for default UPPER-MULTIPLICITY
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default UPPER-MULTIPLICITY-INFINITE
		mmContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// Same skip rule as above, but here the default taken for UPPER-MULTIPLICITY-INFINITE is
		// the value "1".
		skipAttribute = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> comps = mmContent.getContent();
			if (comps != null && !comps.isEmpty()) {
				skipAttribute = comps.get(0).getValue().equals("1");
			}
		}
		// The status is checked only when the content is kept, so it is checked on this path
		// alone.
		if (!skipAttribute) {
			ret.add(mmContent);
			if (!status.isOk()) {
				return null;
			}
		}

		//check for default SCOPE
		ret.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default CONFIGURATION-CLASS-AFFECTION
		ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default IMPLEMENTATION-CONFIG-CLASSES
		ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default MULTIPLICITY-CONFIG-CLASSES
		ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default ORIGIN
		ret.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default POST-BUILD-VARIANT-MULTIPLICITY
		ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default POST-BUILD-VARIANT-VALUE
		ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default REQUIRES-INDEX
		ret.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default VALUE-CONFIG-CLASSES
		ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default REQUIRES-SYMBOLIC-NAME-VALUE
		ret.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//check for default DESTINATION-REF
		ret.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children have been added, so the UUID attribute is gathered
		// last for each element.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Content that reports itself empty becomes null, and write then leaves it out.
		if (ret.isEmpty()) {
			ret = null;
		}

		return ret;
	}

	/**
	 * Builds the attribute map for the element; LinkedHashMap keeps insertion order, which matters
	 * only if more attributes are added later. Only UUID is handled here.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

		CommentedValues values;

		Map<String, String> ret = new LinkedHashMap<String, String>();

		// UUID
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			// On a failed status the still-empty map is returned, not null, so callers always get
			// a map.
			return ret;
		}
		if (values != null && values.size() > 0) {
			// Having more than one UUID value is recorded as a max-occurrence violation on the
			// status, and the map is then returned without any UUID entry.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			// Exactly one value is present at this point, so index 0 is the only one.
			ret.put("UUID", values.getValues()[0]);
		}

		return ret;
	}

	//-------------------------------------------------
	// (u)read methods
	//-------------------------------------------------

	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		// Returns null for any tag not listed in s_children; the parser decides how to handle
		// that.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		// As with elements, an attribute name not in s_attributes gives null.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		INode newNode = null;
		String name = null;

		// retrieve the node's (nick)name
		if (node.hasAttribute("NAME")) {
			// Without a NAME attribute the node is created with a null name.
			name = node.getAttribute("NAME");
		}

		// create a matching node instance & store the data in it.
		try {
			// An explicit TYPE attribute takes priority over the default
			// "SYMBOLIC-NAME-REFERENCE", and the hook may then replace whichever of the two was
			// chosen.
			String type = node.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(node, type, options, status);
			if (!status.isOk()) {
				return null;
			}

			// Always asks the factory for a ReferenceSchemaNode; the type string chosen above only
			// selects the node type within that class.
			newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Process value attribute, if applicable
			if (newNode instanceof IValueNode) {
				// The VALUE attribute is applied only when the created node is a value node and
				// the attribute is present; otherwise the node keeps whatever value it was created
				// with.
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}

				if (value != null) {
					((IValueNode) newNode).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}

		} catch (InvalidOperationException e) {
			// Factory or setValue failures are turned into status entries instead of being thrown
			// to the parser.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = newNode;

		// The hook gets the final say on the created node, and its return value is what the parser
		// receives.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, node, options, status);

	}

	//-------------------------------------------------
	// IGenericReader
	//-------------------------------------------------

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a new map on each call, so changes made by the caller do not reach the shared
		// s_children map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
