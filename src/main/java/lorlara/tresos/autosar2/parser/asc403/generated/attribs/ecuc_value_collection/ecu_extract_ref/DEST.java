package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
 * Generated Class DEST
 *
 */ 
@Customized
public class DEST implements IXSDAttributeReader {
  /** Singleton Instance of this class */
  public static final DEST INSTANCE = new DEST();
  
  public static final String TAG = "DEST"; 
 
  
  /** AS Attribute Name. The name of the corresponding attribute  data type */
  public static final String ATTR_NAME = "";
  
  /**
   * Restriction names SYSTEM as the expected DEST type, with an empty pattern; isValid alone
   * decides which values are kept.
   */
  public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1);
  
	/**
	 * Returns the verified DEST values for the given node.
   *
	 * @param  node 		  data model node which is evaluated during writing the AUTOSAR document
	 * @param options   the writer options
	 * @param status    status object, which should be set to ParserOperationStatus.OK
	 *                  after method call.
	 * 
	 * @return          The verified values or null if there are none or
	 *                  an error occurred.
	 *                  The status indicates the error.
	 */ 
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    final Restriction restriction = RESTRICTION;
    // Values come from the DEST_SYSTEM hook, queried with the empty ATTR_NAME.
    final CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
  
    if (cValues != null) {
      final List<String> verifiedValues = new ArrayList<String>();
      
      String[] values = cValues.getValues();
      if (values != null) {
	      for (String value : values) {
	        // TAG is passed as the name so violations are reported against the DEST attribute.
	        if (verifyValue(node, TAG, value, options, status)) {
	          verifiedValues.add(value);
	        }
		      // Stops at the first recorded violation and returns null, discarding values already
		      // verified.
		      if (!status.isOk()) {
		      	return null;
		      }
	      }
      }
      // The object is changed in place to hold only verified values; an all-invalid input leaves
      // an empty array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }
  
  /**
   * Verifies if the passed value conforms to the restriction set on the node currently 
   * being written. 
   * 
   * @param node 		 The DataModelNode which might apply a restriction on the attribute value.
   * @param attribName 	 The Attribute Name
   * @param value 		 The Value to check
   * @param status 		 An OperationStatus object to store potential error states.
   * @return true if value conforms to the restriction, false if not.
   */
  public static boolean verifyValue(final INode node, final String attribName, 
		  					  final String value, final AbstractWriterOptions options, 
		  					  final OperationStatus status) {
	if (!options.isValidationEnabled()) {
		return true;
	}

	if (!RESTRICTION.isValid(value)) {
		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		return false;
	}
	
	return true;
  }

  
  @Override
  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Reads only under the empty name; a missing or empty value is ignored without an error.
    if ("".equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
      } catch (InvalidOperationException ex) {
        // Factory errors are recorded in status, and null is returned.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }

  
}
