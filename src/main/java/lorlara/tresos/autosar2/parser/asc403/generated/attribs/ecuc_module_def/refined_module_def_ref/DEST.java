/*
 * Supplies and checks the values written for the DEST attribute of a refined module definition
 * reference, and turns a matching XML attribute back into a data-model attribute when reading. On
 * writing, getValues pulls raw values from the DEST_ECUC_MODULE_DEF hook and filters each one
 * through verifyValue against the shared RESTRICTION. On reading, endAttribute builds the
 * attribute from the name and value the parser passes in.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
Attribute reader for the <tt>DEST</tt> attribute of a refined module definition reference.
*/
@Customized
public class DEST implements IXSDAttributeReader {

 /**
	Static instance
  */
 static public final DEST INSTANCE = new DEST();
 static public final String TAG = "DEST";
 static public final String ATTR_NAME = "";
 static public final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);


  /**
	Returns all values of an attribute.
  */
 static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
	// The hook receives this restriction along with ATTR_NAME; any status it reports ends the call
	// with null before filtering.
	Restriction restriction = RESTRICTION;
	// NOTE TODO check if the restriction overrides the one defined for this attribute
	CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
	if (!status.isOk()) return null;
	if (cValues != null) {
	  List<String> verifiedValues = new ArrayList<String>();
	  String[] values = cValues.getValues();
	  if (values != null) {
		for (String value : values) {
		  // TAG rather than ATTR_NAME is passed here, so restriction failures name DEST. A
		  // rejected value is dropped, and the result becomes null only if its recorded status
		  // leaves the status not ok.
		  if (verifyValue(node, TAG, value, options, status)) {
			verifiedValues.add(value);
		  }
		  if (!status.isOk()) return null;
		}
	  }
	  // The filtered array replaces the hook's values in place. For example, values a and b where
	  // only b fails leave just a, and null values become an empty array.
	  cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
	}
	return cValues;
  }

  /**
	Verifies an attributes value.
  */
 static public boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

// With validation off, every value passes and nothing is recorded.
if (!options.isValidationEnabled()) { return true; }

if (!RESTRICTION.isValid(value)) {
 status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
 return false;
}

	return true;
  }

  /**
	Called whenever an XML attribute has ended.
  */
 @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	try {
	  // A data-model attribute is created only when the name equals ATTR_NAME and the value is
	  // non-null and differs from ATTR_NAME; otherwise null is returned.
	  if (ATTR_NAME.equals(name) && (value != null) && !ATTR_NAME.equals(value)) {
		return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
	  }
	} catch (InvalidOperationException ex) {
	  status.addStatus(ex.getStatus());
	}

	return null;
  }
}
