package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /dec/S
 * /dec/T
 * /dec/UUID
 * /desc/1/SHORT-NAME
 * /desc/2/LONG-NAME
 * /desc/3/DESC
 * /desc/4/CATEGORY
 * /desc/5/ADMIN-DATA
 * /desc/6/ANNOTATIONS
 * /desc/7/ORIGIN
 * /desc/8/SHORT-NAME-FRAGMENTS
 * /desc/9/INTRODUCTION
 * /desc/A/ECUC-COND
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Single shared instance; the reader holds no per-call state, so all parsing and writing goes
	 * through this object and the static tables below.
	 */
	public static final /*Singleton*/ ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();
	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

	/**
	 * Node class passed both to the data model factory when reading and to the parent lookup when
	 * writing, so both directions agree on the node kind.
	 */
	public static final Class<? extends INode> CLASS = SimpleNode.class;

	//***BSW***//
	public static final String TYPE = "ENUM-LITERAL-DEF";
	//***BSW***//

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Assigned once in the static block; it maps each child element's local name to the reader
	 * that handles it.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Runs once at class load, so both lookup tables are complete before INSTANCE can receive any
	 * parser callback.
	 */
	static
	{
		// **** start of user code block "DELETE_time_and_semantic_element_decl" **** //

		// **** end of user code block "DELETE_time_and_semantic_element_decl" **** //

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);		// **** user code **** //
		// S and T are accepted but dropped on read; only UUID is carried into the model, and only
		// UUID is written back.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);		// **** user code **** //
		// Attribute names not in this map get a null reader from startAttribute.
		s_attributes.put("UUID", UUID.INSTANCE);

		// **** start of user code block "CHANGE_children" **** //

		s_children = new HashMap<String, IGenericReader>(16);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		// These elements are mapped so they are recognised when read, but they are discarded and
		// doWrite never emits them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// A conditional literal is routed to the variation-not-supported reader rather than
		// silently dropped.
		s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);

		// **** end of user code block "CHANGE_children" **** //
	}

	protected ECUC_ENUMERATION_LITERAL_DEF()
	{
		// **** start of user code block "CHANGE_constructor" **** //
		// **** end of user code block "CHANGE_constructor" **** //
	}

	public static /*Singleton*/ Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		// **** start of user code block "CHANGE_write_beginning" **** //
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stops before the loop, so a failed lookup never leads to a partial write.
		if (!status.isOk())
		{
			return null;
		}
		// **** end of user code block "CHANGE_write_beginning" **** //
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:doWrite" **** //

				// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:doWrite" **** //

				return null;
			}
			// A literal that produced nothing is skipped, so the result holds only non-empty
			// entries.
			if ((entry == null) || entry.isEmpty())
			{
				// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:doWrite_not_ok" **** //

				// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:doWrite_not_ok" **** //

				continue;
			}
			// Created lazily so a parent with no writable literals yields null, not an empty
			// wrapper.
			if (content == null)
			{
				content = new Content();
			}
			content/* start added customer change */ /* end added customer change */
					.add(entry);
		}
		// **** start of user code block "CHANGE_write_end" **** //

		// **** end of user code block "CHANGE_write_end" **** //

		return content;
	}

	public static /*Singleton*/ List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Lookup is delegated with the fixed type "ENUM-LITERAL-DEF", matching the TYPE used when
		// reading.
		return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, "ENUM-LITERAL-DEF", options, status);
	}

	/**
	 * Children are written in schema order: SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA,
	 * ANNOTATIONS, ORIGIN. Reordering these calls changes the emitted element order. The first
	 * failure aborts and returns null.
	 */
	public static /*Singleton*/ Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// **** start of user code block "CHANGE_doWrite_beginning" **** //
		int desiredIndex = Helper.getDesiredIndex(node);
		// The desired index keeps the literal at its stored position among its siblings when
		// written.
		Content content = new Content(TAG, desiredIndex);
		// **** end of user code block "CHANGE_doWrite_beginning" **** //
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:SHORT_NAME.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:SHORT_NAME.write" **** //

			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:LONG_NAME.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:LONG_NAME.write" **** //

			return null;
		}
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:DESC.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:DESC.write" **** //

			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:CATEGORY.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:CATEGORY.write" **** //

			return null;
		}
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:ANNOTATIONS.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:ANNOTATIONS.write" **** //

			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:ORIGIN.write" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:ORIGIN.write" **** //

			return null;
		}
		// Attributes are attached last; a UUID error here discards the children already built.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:getXSDAttributes" **** //

			// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:getXSDAttributes" **** //

			return null;
		}

		// **** start of user code block "CHANGE_doWrite_end" **** //
		// **** end of user code block "CHANGE_doWrite_end" **** //

		return content.isEmpty() ? null : content;
	}

	// **** start of user code block "API_ADD" **** //

	// **** end of user code block "API_ADD" **** //

	public static /*Singleton*/ Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// Insertion-ordered so attributes are emitted in the order they are added.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = null;
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:beginning_of_getXSDAttributes" **** //
		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:beginning_of_getXSDAttributes" **** //
      values = UUID.getValues(node, options, status);
      if (!status.isOk())
      {
         // **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:UUID.values_not_ok" **** //

         // **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:UUID.values_not_ok" **** //

         return attributes;
      } else if (values != null && values.size()>0)
      {
         // UUID may occur at most once; more than one value is reported, and an empty map is
         // returned without a UUID.
         if (values.size()>1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         } else
         {
            // **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:UUID.values_ok" **** //

             // **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:UUID.values_ok" **** //

            attributes.put("UUID",values.getValues()[0]);
         }
      }
      // **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:end_of_getXSDAttributes" **** //
		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:end_of_getXSDAttributes" **** //
		return attributes;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Unknown child names return null from the map lookup.
		IGenericReader ret = s_children.get(xmlNode.getLocalName());
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:startElement" **** //

		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:startElement" **** //
		return ret;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		IXSDAttributeReader ret = s_attributes.get(attrName);
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:startAttribute" **** //

		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:startAttribute" **** //
		return ret;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:beginning_of_endElement" **** //

		/**
		 * now reading NAME of closing tag
		 */
		String name = null;
		// The literal's name and value are taken from the closing tag's attributes, so both are
		// available only once the element ends.
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try
		{
			// A missing TYPE attribute falls back to ENUM-LITERAL-DEF.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				// set type value from constant
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				/**
				 * and now reading VALUE also from closing tag
				 */
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}

				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// Factory or value errors are converted into status entries instead of propagating,
			// and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The node built here is then passed to the shared literal hook, which may post-process or
		// replace it.
		ret = node;
		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:beginning_of_endElement" **** //
		ret = ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:end_of_endElement" **** //

		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:end_of_endElement" **** //
		return ret;
	}

	// **** start of user code block "IGenericReader_IMPL" **** //

	// **** end of user code block "IGenericReader_IMPL" **** //

	public Map<String, IGenericReader> getChildReaders()
	{
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:getChildren_beginning" **** //

		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:getChildren_beginning" **** //
		Map<String, IGenericReader> map = new HashMap<String, IGenericReader>(s_children);
		// **** start of user code block "ECUC_ENUMERATION_LITERAL_DEF:getChildren_end" **** //

		// **** end of user code block "ECUC_ENUMERATION_LITERAL_DEF:getChildren_end" **** //
		return map;
	}

	// **** start of user code block "IThirdPartyRef_IMPL" **** //

	// **** end of user code block "IThirdPartyRef_IMPL" **** //
}
