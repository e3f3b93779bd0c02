/*
 * Converts the DESTINATION-TYPE element of a foreign reference definition to and from the REF
 * attribute of a data model node. On writing, write calls getValues, which gets the values through
 * the DESTINATION_TYPE_FOREIGN hook and keeps those that verifyValue accepts under RESTRICTION.
 * write then wraps them in one Content with the node's comments. On reading, startAttribute hands
 * the S and T XML attributes to the ignore reader, startElement returns null for any child, and
 * endElement turns the element text into a REF attribute through the same hook. Each step returns
 * null as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer
{
	//--- The one and only instance of this class ---//
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	public static final String TAG = "DESTINATION-TYPE";
	public static final String ATTR_NAME = "REF";
	/**
	 * verifyValue tests against this, and its toString goes into the violation message.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	//--- Holds all XSDAttributeReaders that belong to this element ---//
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	//--- Add all necessary attributes ---//
	static
	{
		// Only S and T are mapped, so startAttribute returns null for any other attribute name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues _rvals = getValues(node, options, status);
		// The status is checked before the null test, so an error reported by the hook aborts even
		// when values came back.
		if(!status.isOk()) return null;

		if(null == _rvals) return null;

		Content content = null;

		String[] __rvals = null;
		// Zero or one value still builds a Content. Two or more, for example size 2, breaks the
		// maximum occurrence of 1 and yields null.
		if(_rvals.size() <= 1)
		{
			content = new Content();
			content.addPreComment(_rvals.getPreComment());
			content.addPostComment(_rvals.getPostComment());
			__rvals = _rvals.getValues();
		}
		else
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		// With null values the Content carries only the pre- and post-comments.
		if(__rvals != null)
		{
			for(String _rval : __rvals)
			{
				// Each value becomes its own DESTINATION-TYPE child with the value as its text.
				Content attr = new Content(TAG, _rval);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;

		// The hook reads the REF values from the node, and the restriction is passed along to it.
		CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		if(!status.isOk()) return null;

		if(cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if(values != null)
			{

				for(String value : values)
				{
					// A value that fails is left out, and verifyValue records a status for it. If
					// that makes isOk false, the whole call returns null.
					if(verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if(!status.isOk()) return null;
				}

			}
			
			// The verified values replace the originals on the same object. If the hook gave null
			// values, they become an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation off every value passes and no status is recorded.
		if(!options.isValidationEnabled())
			return true;

		if(!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////
	////// Methods from IXSDAttributeContainer //////
	/////////////////////////////////////////////////

	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options,
			OperationStatus status)
	{
		return s_attributes.get(name);
	}

	////////////////////////////////////////
	////// Methods from IGenericReader //////
	////////////////////////////////////////

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
		{
		Object ret = null;
		// Attr is single
		 if(!"".equals(ATTR_NAME)){ try {
			 String _rvalue =  node.getContent();

	             // The hook may rewrite the text or return null, and null produces no attribute.
	             _rvalue = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(node, _rvalue, options, status);
	             if(!status.isOk()) return null;
	             ret = (_rvalue == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{_rvalue});
	         } catch (InvalidOperationException ex) {
	             // An InvalidOperationException from the hook or the factory is turned into a
	             // status, and the element yields null.
	             status.addStatus(ex.getStatus());
	             ret = null;
	         }
	        } 

		return ret;
	}
}
