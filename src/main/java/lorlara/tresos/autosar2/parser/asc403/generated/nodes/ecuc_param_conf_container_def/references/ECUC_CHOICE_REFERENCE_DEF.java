/*
 * Converts ECUC-CHOICE-REFERENCE-DEF XML elements into reference schema nodes when reading, and
 * converts such nodes back into Content when writing. To write, write gathers target nodes through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite, and then doWrite
 * builds one element per node. To read, the parser asks startElement and startAttribute for child
 * readers from two static tables, and endElement then builds the node and passes it to the
 * CHOICE_REFERENCE_PARAM_DEF hook. Every write and read step reports errors through a shared
 * OperationStatus, and most steps return null or a partial result as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-instance state, since both lookup tables are static and filled once when the class
 * loads, so a single shared instance can serve every read.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();

	/**
	 * Element name given to every Content that doWrite creates.
	 */
	public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";

	/**
	 * CLASS and TYPE are handed to the factory in endElement and to the hook in shallWrite; TYPE
	 * is also the fallback when the XML carries no TYPE attribute.
	 */
	@SuppressWarnings("unused")
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	@SuppressWarnings("unused")
	public static final String TYPE = "CHOICE-REFERENCE";

	/**
	 * Maps XML attribute names to attribute readers; S and T are accepted but ignored, and
	 * startAttribute returns null for any name not listed here.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Maps child element local names to their readers, so startElement can dispatch each child
	 * with a single lookup.
	 */
	private static final Map<String,IGenericReader> s_children;


	static {

		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);

		s_children = new HashMap<String,IGenericReader>(32);

		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN",ORIGIN.INSTANCE);
		s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
		s_children.put("DESTINATION-REFS",DESTINATION_REFS.INSTANCE);
		// INTRODUCTION is recognised but its content is ignored.
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);

		// add the supported elements of CHOICE_REFERENCE_PARAM_DEF
		CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);

	}

	protected ECUC_CHOICE_REFERENCE_DEF(){
		// avoid construction of instances of this class
	}

	/**
	 * Returns null rather than an empty Content when no node produces output, because the
	 * container is only created for the first non-empty child; for example, two nodes where one
	 * yields null give a Content holding a single child.
	 */
	public static Content write(INode parentNode, WriterOptions options,
			OperationStatus status) {
		Content con = null;
		List<INode> childrenToWrite = getNodesFromParent(parentNode, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode node: childrenToWrite) {
			Content childCon = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (childCon != null && !childCon.isEmpty()) {
				if (con == null) {
					con = new Content();
				}
				con.add(childCon);
			}
		}
		return con;
	}

	// collects the nodes to write, descending into list nodes
	public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status) {
		// List nodes are never written themselves, and their children are flattened into the same
		// result, so a ListDataNode holding three references contributes three entries. When an
		// error occurs the partial list is returned, so callers must check status before using it.
		List<INode> childrenToWrite = new ArrayList<INode>();

		// The writer option decides whether Helper returns all variants of each child or only some
		// of them.
		for (INode node: Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return childrenToWrite;
			}
			// This filter runs before the list check, so rejecting a list node here also drops
			// every node nested inside it.
			if (!options.shouldBeWritten(node)) {
				continue;
			}

			if (   !(node instanceof ListDataNode)
					&& !(node instanceof ListSchemaNode)) {
				if (shallWrite(node, options, status)) {
					childrenToWrite.add(node);
				}
				if (!status.isOk()) {
					return childrenToWrite;
				}
			} else {
				childrenToWrite.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return childrenToWrite;
				}
			}
		}
		return childrenToWrite;
	}

	/**
	 * Delegates to the hook and passes this element's CLASS and TYPE so that the decision is made
	 * per element kind.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * The order of the add calls below fixes the order of the child elements in the output, and
	 * the desired index from Helper gives the element its position among its siblings.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		int index = Helper.getDesiredIndex(node);

		Content con = new Content(TAG, index);
		con.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		con.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		con.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		con.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		



		// Comments come from a hook in another package and are attached before the skip decision,
		// so when LOWER-MULTIPLICITY is skipped its comments are dropped with it.
		Comments commentsLOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content contentLOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if ( commentsLOWER_MULTIPLICITY != null) {
			contentLOWER_MULTIPLICITY.addPreComment(commentsLOWER_MULTIPLICITY.getPreComment());
			contentLOWER_MULTIPLICITY.addPostComment(commentsLOWER_MULTIPLICITY.getPostComment());
		}

		// If the option is set, LOWER-MULTIPLICITY is left out when its first value is "0": a
		// value of "0" is skipped, while "1" is written. Content with no values is never skipped.
		boolean skiplowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> result = contentLOWER_MULTIPLICITY.getContent();
			if (result != null && !result.isEmpty() ) {
				String defaultvaluelowerMultiplicity = result.get(0).getValue();
				skiplowerMultiplicity = defaultvaluelowerMultiplicity.equals("0");
			}
		}
		if (!skiplowerMultiplicity)  {
			con.add(contentLOWER_MULTIPLICITY);
		}

		con.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		// UPPER-MULTIPLICITY-INFINITE follows the same skip rule, except that the omitted first
		// value is "1".
		Content contentUPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipupperMultiplicityInfinite = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> result = contentUPPER_MULTIPLICITY_INFINITE.getContent();
			if (result != null && !result.isEmpty() ) {
				String defaultvalueupperMultiplicityInfinite = result.get(0).getValue();
				skipupperMultiplicityInfinite = defaultvalueupperMultiplicityInfinite.equals("1");
			}
		}
		if (!skipupperMultiplicityInfinite)  {
			con.add(contentUPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}		
		}

		con.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		con.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		


		con.add(DESTINATION_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

		// Attributes are computed after all children, and null is passed for the value because no
		// value is used here.
		con.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}	
		// An element that ends up empty becomes null, and write then leaves it out.
		return (con.isEmpty()?null:con);
	}

	/**
	 * Only UUID is emitted, and the LinkedHashMap keeps attributes in insertion order. If more
	 * than one UUID value is present, a max-occurrence status is recorded and the map is returned
	 * without UUID. The value parameter is not used.
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) { 
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}			
			attributes.put("UUID", values.getValues()[0]);
		}



		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		// Names that are not in s_children produce null.
		return s_children.get(xmlNode.getLocalName());

	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		String tag = null;

		// The NAME attribute becomes the node's name, and the name stays null when the attribute
		// is absent.
		if (xmlNode.hasAttribute("NAME")) {
			tag = xmlNode.getAttribute("NAME");
		}


		try {
			//get the type of this node (could be an override type)
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}

			// The factory can throw InvalidOperationException, which the catch below turns into a
			// status entry with a null result.
			INode nd = ASDataModelFactory.INSTANCE.createNode(tag, CLASS, type);


			// VALUE is applied only when the created node is a value node, and only when the
			// attribute is present.
			if (nd instanceof IValueNode) {
				// read VALUE (if available)
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}

				if (value != null) {
					((IValueNode) nd).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}						
				}
			}

			ret = nd;

		} catch (InvalidOperationException ioe) {
			status.addStatus(ioe.getStatus());
			return null;
		} 

		// The hook receives the created node for final processing, and its result is what the
		// parser gets back.
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);

	}

	/**
	 * Returns a copy, so callers can modify it without changing the shared static table.
	 */
	public Map<String,IGenericReader> getChildReaders(){
		return new HashMap<String, IGenericReader>(s_children);
	}
}
