package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader,
		IXSDAttributeContainer
{
	/** Active instance of the Reader/Writer */
	public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();

	/** XML tag */
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF";

	/**
	 * Nodes created on read use this class, and shallWrite passes it to the hook to select the
	 * nodes this writer owns.
	 */
	public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** Type of the node */
	public static final String TYPE = "FUNCTION-NAME";

	private static final java.util.Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		// Lookup tables are built once and only read afterwards, so the shared INSTANCE can serve
		// all reads.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	private static final Map<String, IGenericReader> s_children;
	static
	{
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
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/** Default constructor, intended to be accessed by INSTANCE only */
	protected ECUC_FUNCTION_NAME_DEF()
	{
	}

	/**
	 * Writes the node representation to XML snippet.
	 * @param parent the containing node which will be resolved etc. 
	 * @param options the WriterOptions to control some detailed behavior of writing.
	 * @param status the OperationStatus used to report any warnings and errors.
	 * @return a Content holding all written ECUC_FUNCTION_NAME_DEF children of
	 *         <code>parent</code>. May be <code>null</code> if nothing was written
	 *         or an error occurred.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content xsdChild = null;
		// Collection stops early on a bad status, so the returned list may be partial; it is
		// discarded in that case.
		List<INode> childs = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}
		for (INode child : childs)
		{
			Content element = doWrite(child, options, status);
			if (!status.isOk())
			{
				return null;
			}
			// Empty or null results are skipped, and the Content wrapper is created lazily so that
			// nothing written yields null rather than an empty Content.
			if (null != element && !element.isEmpty())
			{
				if (null == xsdChild)
				{
					xsdChild = new Content();
				}
				xsdChild.add(element);
			}
		}
		return xsdChild;
	}

	/**
	 * Retrieves all ECUC_FUNCTION_NAME_DEF nodes from given parent recursively.
	 *   
	 * @param parent the containing node to be searched for ECUC_FUNCTION_NAME_DEF children
	 * @param options the WriterOptions to control some detailed behavior of writing.
	 * @param status the OperationStatus used to report any warnings and errors.
	 * @return a List with all ECUC_FUNCTION_NAME_DEF nodes found so far; never <code>null</code>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// initialize result
		List<INode> result = new ArrayList<INode>();
		// iterate over parents direct children
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				return result;
			}
			// if the child shall not be written, just skip it.
			if (!options.shouldBeWritten(child))
			{
				continue;
			}
			// List nodes are containers, not definitions; they are never passed to shallWrite but
			// searched recursively, so nested lists at any depth are flattened into the result.
			if (child instanceof ListDataNode ||
				child instanceof ListSchemaNode)
			{
				// we have a list node, go deeper
				List<INode> subList = getNodesFromParent(child, options, status);
				// Partial results from the sublist are kept even on error; the caller checks the
				// status and throws them away.
				result.addAll(subList);
				if (!status.isOk())
				{
					return result;
				}
			}
			else
			{
				// we found a child that is no list node
				// add to result if it should be written
				if (shallWrite(child, options, status))
				{
					result.add(child);
				}
				if (!status.isOk())
				{
					return result;
				}
			}
		}
		// return result
		return result;
	}

	/**
	 * Determines, if the given node shall be written.
	 *
	 * @param node the node to write
	 * @param options the WriterOptions to control some detailed behavior of writing.
	 * @param status the OperationStatus used to report any warnings and errors.
	 * @return true, if the given node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Decision is delegated to the customizing hook, passing CLASS and TYPE so the hook can
		// match the node kind this writer produces.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options,
			status);
	}

	/**
	 * Creates a Content for this node
	 * @param node the node to write
	 * @param options the WriterOptions to control some detailed behavior of writing.
	 * @param status the OperationStatus used to report any warnings and errors.
	 * @return a Content of the content or <code>null</code> if it is empty or an error occurred.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index keeps the element at its position among siblings when the Content is
		// merged into the output.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content element = new Content(TAG, desiredIndex);
		{
			// Children are written in this fixed order, which sets their order inside the written
			// element; reordering these blocks changes the output order.
			Content xsdChild = SHORT_NAME.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = LONG_NAME.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = DESC.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = CATEGORY.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ADMIN_DATA.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ANNOTATIONS.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ECUC_VALIDATION_CONDS.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ECUC_COND.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			// The comment hook is read before the value is written so its pre and post comments
			// can be attached to the element.
			Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
			Content xsdChild = LOWER_MULTIPLICITY.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if (comments!=null)
	        {
	        	xsdChild.addPreComment(comments.getPreComment());
	        	xsdChild.addPostComment(comments.getPostComment());
	        }
			
			boolean notWriteEmptyChild = false; 
			
			if (options.isSkipDefaultMultiplicityAttributes())
			{
				List<Content> subContents = xsdChild.getContent();
				// check default value
				if (subContents != null && !subContents.isEmpty())
				{
					// Only the first sub content is inspected; a lower multiplicity of "0" counts
					// as the default and the element is dropped when skipping default multiplicity
					// attributes is enabled.
					String defaultLMValue = subContents.get(0).getValue();
					if (defaultLMValue.equals("0"))
						notWriteEmptyChild = true;
				}
			}
			// add child element unless it only holds the default value
			if (!notWriteEmptyChild)
			{
				element.add(xsdChild);
			}
		}
		{
			Content xsdChild = UPPER_MULTIPLICITY.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			/* 
			 * If the option skipDefaultMultiplicityAttributes is set to true, we have a special method
			 * to check out the value of the UPPER-MULTIPLICITY-INFINITE element.
			 */
			Content xsdChild = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
			boolean notWriteEmptyChild = false;
			
			// check out whether we have a default value.
			if (options.isSkipDefaultMultiplicityAttributes())
			{
				List<lorlara.tresos.lib2.util.xml.Content> contents = xsdChild.getContent();
				if (contents != null && !contents.isEmpty())
				{
					String upperMultiplicityValue = contents.get(0).getValue();
					// An upper multiplicity infinite value of "1" counts as the default and is
					// dropped under the same option; any other value, or no sub content, is still
					// written.
					notWriteEmptyChild = (upperMultiplicityValue.equals("1"));
				}
			}
			if (!notWriteEmptyChild)
			{
				element.add(xsdChild);
				// The status is checked only when the element was added, so an error from this
				// write goes unnoticed here if the value was skipped as default.
				if (!status.isOk())
				{
					return null;
				}
			}
		}
		{
			Content xsdChild = SCOPE.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ORIGIN.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = REQUIRES_INDEX.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = DERIVATION.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = SYMBOLIC_NAME_VALUE.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = WITH_AUTO.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}
		{
			Content xsdChild = ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			element.add(xsdChild);
		}

		// Attributes are set after all children so that a UUID error still discards the whole
		// element.
		element.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}
		// An element with no children and no attributes is reported as null so callers can skip
		// it.
		return element.isEmpty()==false ? element : null; 
	}

	/**
	 * returns the XSD attributes as Map<String, String>
	 * @param node the node whose attributes are written
	 * @param tag unused
	 * @param options the WriterOptions to control some detailed behavior of writing.
	 * @param status the OperationStatus used to report any warnings and errors.
	 * @return the attributes by name
	 */
	public static java.util.Map<String, String> getXSDAttributes(final INode node, final String tag, final WriterOptions options, final OperationStatus status)
	{
		java.util.Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		// At most one UUID is allowed; more than one adds a max occurrence violation and writes no
		// attributes at all.
		if (values != null && values.size()>0)
		{
			if (values.size()>1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * start an element reader
	 *
	 * @param node node to read 
	 * @param options options to set
	 * @param status status of the operation 
	 */
	
	@Override
	public IGenericReader startElement(
		XMLNode node, 
		AbstractReaderOptions options, 
		OperationStatus status)
	{
		// Unknown child tags yield null; the map maps some tags such as INTRODUCTION to the ignore
		// reader so they are consumed without effect.
		return s_children.get(node.getLocalName());
	}
	
	/**
	 * start an attribute reader
	 *
	 * @param attrName name of the attribute to read 
	 * @param node node to read 
	 * @param options options to set
	 * @param status status of the operation 
	 */
	@Override
	public IXSDAttributeReader startAttribute(
		String attrName, 
		XMLNode node, AbstractReaderOptions options, 
		OperationStatus status)
	{
		// Only the S, T and UUID attributes have readers; S and T are accepted but ignored, and
		// other names yield null.
		return s_attributes.get(attrName);
	}

	/**
	 * end an element reader
	 *
	 * @param node node to read
	 * @param options options to set 
	 * @param status status of the operation
	 */
	@Override
	public java.lang.Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
	
		String name = null;
		if (node.hasAttribute("NAME")) 
		{
			name = node.getAttribute("NAME");
		}
	
		INode n;
		try 
		{
			// A missing TYPE attribute falls back to FUNCTION-NAME before the hook is consulted.
			String type = node.getAttribute("TYPE");
			if (type == null) 
			{
				// fall back to the default type
				type = TYPE;
			}
		
			// The hook may replace the type taken from the TYPE attribute or the FUNCTION-NAME
			// fallback; its result decides which node kind the factory creates.
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(node, type, options, status);
			if (!status.isOk())
			{
				return null;
			}
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS
				, type);
		
			// handle objects IValueNode
			if (n instanceof IValueNode) 
			{
				String value = null;
				if (node.hasAttribute("VALUE")) 
				{
					value = node.getAttribute("VALUE");
				}
		
				if (value != null) 
				{
					((IValueNode)n).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		
		} catch (InvalidOperationException ex) 
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = n; 
		
		return ret;
	}

	/**
	 * Provides a map of all child readers of this reader.
	 * 
	 *	@return map of all child readers. The map will contain key value pairs 
	 *  of XML tags as keys and reading instances as value.
	 * 
	 */
	public java.util.Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared child reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	
}
