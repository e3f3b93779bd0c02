/*
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements, each carrying one value of the node's RANGE
 * attribute. Writing goes from write to getValues to verifyValue: values come from the asc30
 * customizing hook and are filtered against RESTRICTION. Each surviving value becomes its own
 * SUPPORTED-CONFIG-VARIANT child under a content node that also carries the hook's comments.
 * Reading ends in endElement, which passes the element text through the same hook and wraps the
 * result as a single-valued RANGE attribute. startElement stops descent, and startAttribute only
 * knows the S and T attributes.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/**
Reader and writer for <tt>SUPPORTED-CONFIG-VARIANT</tt> elements, stored as the <tt>RANGE</tt> attribute.
*/
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

 /**
	Static instance
  */
 static public final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();
 static public final String TAG = "SUPPORTED-CONFIG-VARIANT";
 static public final String ATTR_NAME = "RANGE";
 /**
  * Handed to the hook in getValues and checked again in verifyValue.
  */
 static public final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

/**
 * Maps this element's XML attributes to their readers. Only S and T are registered, both ignored,
 * and startAttribute returns null for any other name.
 */
private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
	s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	// <S>
	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	// </S>

	// <T>
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	// </T>
  }


  /**
	Writes all values of an attribute to content tree.
  */
 static public Content write(INode node, WriterOptions options, OperationStatus status) {
	// Returns null without building content when getValues fails or yields nothing, so callers
	// must treat null as no output.
	CommentedValues attrValues = getValues(node, options, status);
	if (!status.isOk()) return null;

	if (attrValues == null) return null;

	String[] values = attrValues.getValues();
	Content content = new Content();

	content.addPreComment(attrValues.getPreComment());

	content.addPostComment(attrValues.getPostComment());

	if (values != null) {
	  // One element per value: a node with values VARIANT-PRE-COMPILE and VARIANT-LINK-TIME gives
	  // two sibling SUPPORTED-CONFIG-VARIANT elements.
	  for (String attrValue : values) {
		Content attr = new Content(TAG, attrValue);
		content.add(attr);
	  }
	}

	return content;
  }

  /**
	Returns all values of an attribute.
  */
 static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
	Restriction restriction = RESTRICTION;
	// NOTE TODO check if the restriction overrides the one defined for this attribute
	CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
	if (!status.isOk()) return null;
	if (cValues != null) {
	  List<String> verifiedValues = new ArrayList<String>();
	  String[] values = cValues.getValues();
	  if (values != null) {
		// ATTR_NAME is reported here, so restriction errors name RANGE. A failing value is dropped
		// unless its status entry makes the status not ok, in which case null is returned.
		for (String value : values) {
		  if (verifyValue(node, ATTR_NAME, value, options, status)) {
			verifiedValues.add(value);
		  }
		  if (!status.isOk()) return null;
		}
	  }
	  cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
	}
	return cValues;
  }

  /**
	Verifies an attribute's value.
  */
 static public boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

// With validation off, every value is kept.
if (!options.isValidationEnabled()) { return true; }

if (!RESTRICTION.isValid(value)) {
 status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
 return false;
}

	return true;
  }

  /**
	Starts an XML attribute.
  */
 @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return s_attributes.get(attrName);
  }

  /**
	Starts an XML element.
  */
 @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	// The element has no children to read, so no nested reader is returned.
	return null; // end of path, no more readers required
  }

  /**
	Ends an XML element.
  */
 @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	Object ret = null;
	// ATTR_NAME is RANGE here, so this block always runs.
	if (!ATTR_NAME.equals("")) {
	  try {
		// read content of xmlNode
		String value = xmlNode.getContent();
		// The hook may rewrite the raw text or return null; a null value or a not-ok status yields
		// no attribute.
		value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
		if (!status.isOk()) return null;

		if (value == null) return null;
		ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
	  } catch (InvalidOperationException ex) {
		// Factory failures are recorded, and ret stays null.
		status.addStatus(ex.getStatus());
	  }
	}

	return ret;
  }
}
