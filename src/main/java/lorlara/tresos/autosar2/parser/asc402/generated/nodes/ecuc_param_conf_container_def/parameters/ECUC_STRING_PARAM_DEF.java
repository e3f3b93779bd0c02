/*
 * Reads and writes the ECUC-STRING-PARAM-DEF XML element for a configuration data model. When
 * reading, the shared INSTANCE returns a reader for each child tag and attribute name from two
 * static lookup tables, and endElement builds a data-model node from the element's NAME, TYPE and
 * VALUE attributes. When writing, write gathers the matching nodes under a parent through
 * getNodesFromParent and serializes each one with doWrite, which emits the child elements in a
 * fixed order and then the UUID attribute. One OperationStatus is passed through every call, and
 * any non-ok status stops the work and returns null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * GenNodes class implementation. GenNodes parser framework class.
 *
 * @FC_File: ECUC_STRING_PARAM_DEF
 * @FC_TagName: ECUC-STRING-PARAM-DEF
 *
 * @FC_HookName: ECUC_STRING_PARAM_DEF
 * @FC_SchemaElemType: Element
 *
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Class instance variable, singleton pattern.
	 */
	public final static ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

	/**
	 * The tag is used in XML files.
	 */
	public static final String TAG = "ECUC-STRING-PARAM-DEF";

	/**
	 * Node class used to create nodes (Schema node).
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Default node type (Schema node).
	 */
	public static final String TYPE = "STRING";

	/**
	 * Map with attribute reader instances as values and attribute names as keys.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;		
 

	static {

		// Attribute readers keyed by XML attribute name. "S" and "T" map to the ignore reader, so
		// they are consumed with no effect, while UUID gets its own reader.
		s_attributes = new HashMap<String, IXSDAttributeReader> (4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

s_attributes.put("UUID",  UUID.INSTANCE);
	}

	/**
	 * Map with children reader instances as values and tags as keys. 
	 */
	private static final Map<String, IGenericReader> s_children;

	static {

		// Child readers keyed by element local name. startElement returns null for any tag missing
		// from this table.
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

		s_children.put("DESC", DESC.INSTANCE);

		s_children.put("CATEGORY", CATEGORY.INSTANCE);

		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);

		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);

		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);

		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);

		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);

		s_children.put("ORIGIN", ORIGIN.INSTANCE);

		s_children.put("DERIVATION", DERIVATION.INSTANCE);

		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);

		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

		s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
// INTRODUCTION and ANNOTATIONS are accepted but routed to the ignore reader, so their content
// produces no data.
s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected default constructor.
	 */
	protected ECUC_STRING_PARAM_DEF() {
		// Protected, so the shared INSTANCE is the normal object while subclasses remain possible.
		super();
	}
	 

        /**
         * Returns null rather than an empty Content when no node produces output. It also returns
         * null on any status failure, which discards the entries gathered so far. For example,
         * with three nodes where the second's doWrite returns null, the result holds only the
         * first and third entries.
         */
        public static Content write(INode parent, WriterOptions options, OperationStatus status){
           Content content = null;
           List<INode> nodes = getNodesFromParent(parent, options, status);
           if(!status.isOk()) return null;
           for(INode node : nodes){
              Content entry = doWrite(node, options, status);
              if(!status.isOk()) return null;
              if(entry!=null && !entry.isEmpty()){
                 if(content==null) content = new Content();
                 content.add(entry);
              }
           }
           return content;
        }

        /**
         * Recursive. ListDataNode and ListSchemaNode children are never added themselves; they are
         * descended into, so nested lists flatten into one list of leaf nodes in traversal order.
         * A child rejected by shouldBeWritten is skipped together with its whole subtree. On a
         * status failure the partial list is returned, so callers must check status.
         */
        public static  List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
           List<INode> children = new ArrayList<INode>();
           // The ASC writer option passed to Helper.getChildren decides whether nodes from every
           // variant are enumerated.
           for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
              if(!status.isOk()) return children;
              if(!options.shouldBeWritten(child)) continue;
              if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
                 children.addAll(getNodesFromParent(child, options, status));
                 if(!status.isOk()) return children;
              } else {
                 if(shallWrite(child, options, status)) children.add(child);
                 if(!status.isOk()) return children;
              }
           }
           return children;
        }

        public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){

          // Delegates to the customizing hook of the same name, passing CLASS and TYPE so the hook
          // can test the node against the schema node class and the "STRING" type.
          return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);

        }

        public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
// The desired index from Helper sets this element's position among its siblings in the output.
int desiredIndex = Helper.getDesiredIndex(node);
Content content = new Content(TAG, desiredIndex);
// Child elements are added in a fixed sequence, and the status is checked after each writer so
// that a failure stops the rest of the element.
content.add(SHORT_NAME.write(node, options, status));
if(!status.isOk()) return null;
content.add(LONG_NAME.write(node, options, status));
if(!status.isOk()) return null;
content.add(DESC.write(node, options, status));
if(!status.isOk()) return null;
content.add(CATEGORY.write(node, options, status));
if(!status.isOk()) return null;
content.add(ADMIN_DATA.write(node, options, status));
if(!status.isOk()) return null;
content.add(ECUC_COND.write(node, options, status));
if(!status.isOk()) return null;
// Comments for LOWER-MULTIPLICITY come from the customizing hook and are attached as pre- and
// post-comments to that child's Content before the skip decision.
Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
if(!status.isOk()) return null;
if(comments_LOWER_MULTIPLICITY!=null) {
	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
}
// When the skip option is on, LOWER-MULTIPLICITY is dropped if its first value is "0". For
// example, "0" is omitted and "1" is kept. If the option is off or the content has no entries, the
// child is kept. Dropping the child also drops the comments attached above.
boolean skipLowerMultiplicity = false;
if(options.isSkipDefaultMultiplicityAttributes()) {
	List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
	if((contents != null) && !contents.isEmpty()) {
		String defaultLMValue = contents.get(0).getValue();
		skipLowerMultiplicity = defaultLMValue.equals("0");
	}
}
if(!skipLowerMultiplicity) {
	content.add(content_LOWER_MULTIPLICITY);
}
// UPPER-MULTIPLICITY itself goes through no skip test; only the UPPER-MULTIPLICITY-INFINITE
// content below is compared against "1".
content.add(UPPER_MULTIPLICITY.write(node, options, status));
if(!status.isOk()) return null;
Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
// When the skip option is on, the UPPER-MULTIPLICITY-INFINITE content is left out if its first
// value equals "1". Otherwise it is added and the status is checked.
boolean skipUpperMultiplicity = false;
if(options.isSkipDefaultMultiplicityAttributes()) {
	List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
	if((contents != null) && (!contents.isEmpty())) {
		skipUpperMultiplicity = contents.get(0).getValue().equals("1");
	}
}
if(!skipUpperMultiplicity){
	content.add(content_UPPER_MULTIPLICITY_INFINITE);
	if(!status.isOk()) return null;
}
// The remaining children follow in sequence, ending with the variants element.
content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
if(!status.isOk()) return null;
content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
if(!status.isOk()) return null;
content.add(ORIGIN.write(node, options, status));
if(!status.isOk()) return null;
content.add(DERIVATION.write(node, options, status));
if(!status.isOk()) return null;
content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
if(!status.isOk()) return null;
content.add(WITH_AUTO.write(node, options, status));
if(!status.isOk()) return null;
content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
if(!status.isOk()) return null;
// XML attributes are set last, after all child elements, from getXSDAttributes with a null value
// argument.
content.setAttributes(getXSDAttributes(node, null, options, status));
if(!status.isOk()) return null;
			// A node whose Content stays empty yields null, so write leaves it out.
			return content.isEmpty() ? null : content;
        }

        /**
         * UUID may appear at most once. More than one value adds a
         * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and returns the map without UUID. Null or zero
         * values give an empty map. The LinkedHashMap keeps attributes in insertion order.
         */
        public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
           Map<String, String> attributes = new LinkedHashMap<String, String>();
CommentedValues values = UUID.getValues(node, options, status);
if(!status.isOk()) return attributes;
if((values != null) && (values.size() > 0)) {
	if(values.size() > 1) {
		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
		return attributes;
	}
	attributes.put("UUID", values.getValues()[0]);
}
           return attributes;
        }


	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name only, so a namespace prefix does not affect which reader is
		// chosen. Unknown tags give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Attribute names are looked up exactly as given. Names not in s_attributes give null.
		return s_attributes.get(attrName);
	}
		  
		
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;

		if(xmlNode.hasAttribute("NAME")) {
		    name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) type = TYPE;
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
	        if(!status.isOk()) return null;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node is an IValueNode and the attribute is
			// present. Other nodes are returned without a value.
			if(node instanceof IValueNode) {
				String value = null;
				
				if(xmlNode.hasAttribute("VALUE")) {
				    value = xmlNode.getAttribute("VALUE");
				}
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// An InvalidOperationException from node creation or setValue is turned into status
			// entries, and null is returned so no node is produced.
			status.addStatus(ex.getStatus());
			return null;
		}
	    ret = node;

		return ret;
	}	

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can modify the result without altering the shared static
		// table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
