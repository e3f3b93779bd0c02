/*
 * Converts ECUC-CHOICE-CONTAINER-DEF elements between XML and choice-container schema nodes. To
 * write, getNodesFromParent gathers the qualifying nodes, flattening list nodes recursively.
 * doWrite then emits each child element in a fixed order, may drop default multiplicity values,
 * and adds a UUID attribute. To read, startElement and startAttribute pick readers from the two
 * static maps. endElement builds the node from the NAME, TYPE and VALUE attributes and lets the
 * asc30 CHOICE_CONTAINER_DEF hook post-process it. Every step checks the shared OperationStatus
 * and stops at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
	public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
	public static final Class< ? extends INode> CLASS = ChoiceSchemaNode.class;
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * XML attribute readers: S and T are read and ignored, and UUID has its own reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	static {
		// Child element readers. SHORT-NAME-FRAGMENTS, INTRODUCTION and RELATED-TRACE-ITEM-REF are
		// accepted but ignored.
		s_children = new HashMap<String, IGenericReader>(32);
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
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_CHOICE_CONTAINER_DEF() {}

	/**
	 * Unlike SUPPORTED-CONFIG-VARIANTS, there is no limit on how many containers are written. The
	 * result is null when no node yields content.
	 */
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for(final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty() ) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * List nodes are descended into rather than added. For example, a list holding two choice
	 * containers next to one direct container yields three entries. On a bad status the partial
	 * list is returned, so callers must check the status.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		// Whether all variants are included depends on the writer option passed to
		// Helper.getChildren.
		for(final Iterator<INode> iter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator(); iter.hasNext(); ) {
			final INode child = iter.next();
			if (!status.isOk()) return children;
			// This filter runs before the list check, so an excluded list node also drops
			// everything inside it.
			if(!options.shouldBeWritten(child)) continue;
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			} else {
				if (shallWrite(child, options, status))
					children.add(child);
				if(!status.isOk())return children;
			}
		}

		return children;
	}

	/**
	 * The decision is made by the asc30 hook, given the ChoiceSchemaNode class and the
	 * IDENTIFIABLE type.
	 */
	public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status) {
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Child elements are added in the order written below, which fixes their order in the output.
	 * Each write is followed by a status check, so one failure discards the whole element.
	 */
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status) {
		// The element's position comes from the node itself through Helper.getDesiredIndex.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex );

		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;

		// --------- < start pre/post comments handling > ---------
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null ) {
			content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment() );
			content_LOWER_MULTIPLICITY.addPostComment( comments_LOWER_MULTIPLICITY.getPostComment() );
		}
		// optionally leave out a lower multiplicity of "0"
		boolean skipLowerMultiplicity = false;
		// Only the first value is inspected. With the skip option set and a first value of "0",
		// the element and any comments attached above are left out.
		if(options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ( contents != null && !contents.isEmpty() ) {
				final String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		// --------- < end pre/post comments handling > ---------

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		// With the skip option set, a first value of "1" leaves the infinite-upper-multiplicity
		// element out; otherwise it is added and the status is checked.
		final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// optionally leave out an infinite upper multiplicity of "1"
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ( contents != null && !contents.isEmpty() ) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if(!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CHOICES.write(node, options, status));
		if (!status.isOk()) return null;

		// XML attributes are set only after all child elements have been added, and currently hold
		// only UUID.
		content.setAttributes(getXSDAttributes(node, null, options, status));

		if (!status.isOk()) return null;

		if (content.isEmpty()) return null;

		return content;
	}

	/**
	 * A LinkedHashMap keeps the attributes in insertion order. With no UUID values the map is
	 * empty. With more than one, a max-occurrence error is added and the map is returned without
	 * UUID. The value parameter is not read.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			final WriterOptions options, final OperationStatus status) {

		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk())return attributes;
		if (values != null && values.size() > 0) {
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
				
			attributes.put("UUID",values.getValues()[0]);
		}

		return attributes;
	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Unknown attribute names map to null.
	 */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		// The name comes from the NAME attribute and stays null when it is absent; no hook is
		// asked for it.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try{
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			// A TYPE attribute overrides the default "IDENTIFIABLE" before the factory creates the
			// node.
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value,1024,status);
					if(!status.isOk())return null;
				}
			}
		} catch (InvalidOperationException ex ) {
			// Failures from createNode or setValue become status entries, and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		// The hook's return value replaces the raw node, so callers receive whatever the hook
		// produces.
		ret = CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
