package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 *	<br>Type name: ECUC-ADD-INFO-PARAM-DEF (lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters)
 *
 *	<br><br>Attributes.
 * 
 *	<table border="1" cellpadding="3" cellspacing="1">
 *		<tr>
 *			<th>Attribute</th>
 *			<th>Cardinality</th>
 *			<th>Deprecated</th>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID UUID}</td>
 *			<td>0..1</td>
 * 			<td>false</td>
 *		</tr>
 *	</table>
 *
 *
 *  <br><br>Content.
 * 
 *	<table border="1" cellpadding="3" cellspacing="1">
 *		<tr>
 *			<th>Sub-Element</th>
 *			<th>Cardinality</th>
 *			<th>Deprecated</th>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME SHORT-NAME}</td>
 *			<td>1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME LONG-NAME}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC DESC}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY CATEGORY}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA ADMIN-DATA}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS ANNOTATIONS}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS ECUC-VALIDATION-CONDS}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND ECUC-COND}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY LOWER-MULTIPLICITY}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY UPPER-MULTIPLICITY}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE UPPER-MULTIPLICITY-INFINITE}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE SCOPE}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION CONFIGURATION-CLASS-AFFECTION}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES IMPLEMENTATION-CONFIG-CLASSES}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES MULTIPLICITY-CONFIG-CLASSES}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN ORIGIN}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY POST-BUILD-VARIANT-MULTIPLICITY}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE POST-BUILD-VARIANT-VALUE}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX REQUIRES-INDEX}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES VALUE-CONFIG-CLASSES}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION DERIVATION}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE SYMBOLIC-NAME-VALUE}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *		<tr>
 *			<td>{@link lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO WITH-AUTO}</td>
 *			<td>0..1</td>
 *			<td>false</td>
 *		</tr>
 *	</table>	
 *
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

	// Singleton-Instanz
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	// Tag-Name
	public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

	/**
	 * Node class passed to the factory when a parsed element is turned into a data model node.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Default node type, used on read when TYPE is absent and used on write to pick matching
	 * nodes.
	 */
	public static final String TYPE = "ADDINFO";

	/**
	 * Dieser Konstruktor wird nur intern vom Singleton aufgerufen, 
	 * allen anderen ist er verboten.
	 */
	protected ECUC_ADD_INFO_PARAM_DEF()
	{
		super();
	}

	// Map mit allen XSD-Attributen
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	
	static 
	{
		// These attributes are recognised but their values are ignored, so reading them creates no
		// data.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	// Map mit allen Kind-Elementen
	private static final Map<String,IGenericReader> s_children;
	
	static 
	{
		s_children = new HashMap<String,IGenericReader>(64);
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		// These tags are accepted but skipped, so their content never reaches the data model.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Unlike SUB-CONTAINERS, any number of matching nodes is written, one content each, with no
	 * upper limit checked.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Content entsprechend holen
		Content ret = null;
		// Liste mit allen Elementen, die geschrieben werden muessen
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}

		// Komplette Liste abarbeiten
		for(INode node : nodes)
		{
			Content tmpRet = doWrite(node, options, status);
			if(!status.isOk())
			{
				return null;
			}
			if(tmpRet != null && !tmpRet.isEmpty())
			{
				if(ret == null)
				{
					ret = new Content();
				}
				ret.add(tmpRet);
			}
		}
		return ret;
	}

	/**
	 * Collects the nodes below the given parent that shall be written.
	 *
	 * @return a collection with all nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Neue ArrayList bauen (kann dann leer bleiben)
		List<INode> ret = new ArrayList<>();

		// Whether all variants are returned depends on the writer options.
		INode[] children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).toArray(new INode[0]);
		if(!status.isOk())
		{
			return ret;
		}

		// Alle Kinder abarbeiten und einfuegen
		int count = children.length;
		for(int i = 0; i< count; i++)
		{
			// Children rejected by the options are skipped before the list check, so their list
			// members are never reached either.
			if(!options.shouldBeWritten(children[i]))
			{
				continue;
			}
			// Wenn das Kind eine ListDataNode oder ListSchemaNode ist,
			// dann jeden Knoten in der Liste auch untersuchen
			if( (children[i] instanceof ListDataNode)
				|| (children[i] instanceof ListSchemaNode)
			)
			{
				// List nodes are not written themselves; their members are collected recursively,
				// so nested lists flatten into one result.
				ret.addAll(getNodesFromParent(children[i], options, status));
				if(!status.isOk())
				{
					return ret;
				}
			}
			// Element ein- oder doch lieber rausfuegen
			else if(shallWrite(children[i], options, status))
			{
				ret.add(children[i]);
			}
			// Stops on the first failed status and returns the nodes gathered so far.
			if(!status.isOk())
			{
				return ret;
			}
		}
		return ret;
	}

	/**
	 * Checks whether the given node shall be written.
	 *
	 * @return if the node be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Element anhand seines Typs rausfiltern
		return (node instanceof AbstractVariableSchemaNode
			&& (TYPE.equals(node.getNodeType())));
	}

	/**
	 * Builds the content for the given node.
	 *
	 * @return the writer content
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Element-Index
		int idx = Helper.getDesiredIndex(node);
		
		// ...und Content bauen
		Content ret = new Content(TAG, idx);

		// Children are written in the fixed order below, which sets their order in the output.
		Content c;

		// Childs schreiben
		c = SHORT_NAME.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = LONG_NAME.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = DESC.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = CATEGORY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = ADMIN_DATA.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = ANNOTATIONS.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = ECUC_VALIDATION_CONDS.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = ECUC_COND.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// LOWER-MULTIPLICITY mit Kommentaren schreiben,
		// Default-Wert "0" ggf. weglassen
		Comments comment = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		c = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		if(comment != null)
		{
			(c).addPreComment(comment.getPreComment());
			(c).addPostComment(comment.getPostComment());
		}
		// With the skip option on, a lower multiplicity of "0" is dropped together with its
		// comments.
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = c.getContent();
			if(contents != null
				&& !contents.isEmpty()
			)
			{
				String attributeValue = contents.get(0).getValue();
				// Only the first content value is compared, for example "0" is dropped while "00"
				// is kept.
				if(attributeValue.equals("0"))
				{
					skipLowerMultiplicity = true;
				}
			}
		}
		if(!skipLowerMultiplicity)
		{
			ret.add(c);
		}

		// Childs schreiben
		c = UPPER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);
		// UPPER-MULTIPLICITY-INFINITE mit Wert "1" ggf. weglassen
		c = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// With the skip option on, an infinite-upper-multiplicity value of "1" is dropped; any
		// other value is kept.
		boolean skipUpperMultiplicityInfinite = false;
		if(options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = c.getContent();
			if(contents != null
				&& !contents.isEmpty()
			)
			{
				String attributeValue = contents.get(0).getValue();
				if(attributeValue.equals("1"))
				{
					skipUpperMultiplicityInfinite = true;
				}
			}
		}
		if(!skipUpperMultiplicityInfinite)
		{
			ret.add(c);
			// The status is checked only when the content was added, so a failure on a dropped
			// value goes unnoticed here.
			if(!status.isOk())
			{
				return null;
			}
		}

		// Childs schreiben
		c = SCOPE.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = ORIGIN.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = POST_BUILD_VARIANT_VALUE.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = REQUIRES_INDEX.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = VALUE_CONFIG_CLASSES.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = DERIVATION.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = SYMBOLIC_NAME_VALUE.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Childs schreiben
		c = WITH_AUTO.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		ret.add(c);

		// Attribute holen
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk())
		{
			return null;
		}
		
		// wenn leer: null
		return ret.isEmpty() ? null : ret;
	}	

	/**
	 * The value argument is not used; the result keeps insertion order and holds UUID at most
	 * once.
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// Map holen mit Sub-Elementen und Values
		Map<String,String> ret = new LinkedHashMap<>();
		
		// Attribut UUID lesen und ggf. einfuegen 
		CommentedValues cv = UUID.getValues(node, options, status);
		if(!status.isOk())
		{
			return ret;
		}
		if(cv != null 
			&& cv.size() > 0)
		{
			// More than one UUID value breaks the 0..1 rule; a status is recorded and the map is
			// returned without it.
			if(cv.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			else
			{
				ret.put("UUID", (cv.getValues())[0]);
			}
		}
		return ret;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		
		// Name lesen
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if(xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		
		try
		{
			// Typ lesen, wenn vom XML zurueckgegeben
			String type = xmlNode.getAttribute("TYPE");
			// Und ggf. neuen Default-Type
			if(type == null)
			{
				// Falls back to ADDINFO, the type that shallWrite matches on write.
				type = TYPE;
			}
	
			// Node anhand ausgelesenem Namen und ggf. gelesenem Typ erzeugen
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
			// Wert lesen, wenn ValueNode
			if(node instanceof IValueNode)
			{
				String value = null;
				
				if(xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				
				// A node without a VALUE attribute keeps its default value.
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
					{
						return null;
					}
				}
			}
			ret = node;
		}
		catch(final InvalidOperationException ex)
		{
			// Factory or value errors go into the status and yield null rather than being thrown.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		return ret;
	}
	
	public Map<String,IGenericReader> getChildReaders()
	{
		// Returns a copy, so changing it has no effect on the parser's lookup.
		return new HashMap<String,IGenericReader> (s_children);
	}
}
