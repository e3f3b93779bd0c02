/*
 * Drives each AUTOSAR 2.x content type through ArxmlTestSupport. Definitions are read without a
 * schema, and values are read against those definitions. Each file is then written, re-read and
 * compared by tree dump, and a second write must give the same text as the first. The error tests
 * copy a data file with one text swapped through broken and expect a given status code whose
 * report names the bad element or path. Steps within a test share one status, so a check after a
 * later step also covers the earlier ones.
 */
package lorlara.tresos.autosar2.parser;

import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.assertOk;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.broken;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.data;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.definitions;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.validation;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.writtenAgainIsTheSame;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.dump;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.has;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.problems;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.read;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.roundTrip;
import static lorlara.tresos.autosar2.parser.ArxmlTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * AUTOSAR 2.0 (the tool's own, the spec and the plain 2.0 content type, all served by asc20) and 2.1: ECU parameter
 * definitions with a BSW module description, and ECU configurations, read, written, re-read, and the error paths.
 */
class Autosar2Test {

	/**
	 * Texts the written 2.0 definitions must hold: a DESTINATION-REF and a
	 * VENDOR-SPECIFIC-MODULE-DEF-REF without a DEST attribute, and a plain DESC description.
	 */
	private static final String[] DEFS_20 = { "<DESTINATION-REF>/AUTOSAR_Test/Mod/Sel/OptA</DESTINATION-REF>",
			"<VENDOR-SPECIFIC-MODULE-DEF-REF>/AUTOSAR_Test/Mod</VENDOR-SPECIFIC-MODULE-DEF-REF>",
			"<DESC>Module for the reader tests</DESC>" };
	/**
	 * Texts the written 2.0 values must hold; like the definitions, these references carry no DEST
	 * attribute, unlike the 2.1 texts in versions.
	 */
	private static final String[] VALUES_20 = { "<CONTEXT-REF>/AUTOSAR_Sw/Top/Comp</CONTEXT-REF>",
			"<TARGET-REF>/AUTOSAR_Sw/CompType/Rx</TARGET-REF>",
			"<DEFINITION-REF>/AUTOSAR_Test/Mod/Sel/OptA/AVal</DEFINITION-REF>" };

	/**
	 * Each row gives the data package, the content type, the namespace the written root must
	 * declare, and the texts expected in the written definitions and values. The three 2.0 content
	 * types share the asc20 files and expectations; only the 2.1 row brings its own files and its
	 * DEST-tagged, L-2 texts.
	 */
	static Stream<Arguments> versions() {
		return Stream.of(
				Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR, "http://autosar.org", DEFS_20, VALUES_20),
				Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20, "http://autosar.org", DEFS_20,
						VALUES_20),
				Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20, "http://autosar.org", DEFS_20, VALUES_20),
				Arguments.of("asc21", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_21, "http://autosar.org/2.1.2",
						new String[] { "<MODULE-ID>200</MODULE-ID>",
								"<DESTINATION-REF DEST=\"PARAM-CONF-CONTAINER-DEF\">/AUTOSAR_Test/Mod/Sel/OptA</DESTINATION-REF>",
								"<AFFECTED-REF DEST=\"INTEGER-PARAM-DEF\">/AUTOSAR_Test/Mod/Gen/Count</AFFECTED-REF>",
								"<AFFECTION-KIND>PC-AFFECTS-LT</AFFECTION-KIND>", "<L-2 L=\"EN\">Module for the reader tests</L-2>",
								"<MULTIPLE-CONFIGURATION-CONTAINER>true</MULTIPLE-CONFIGURATION-CONTAINER>",
								"<DEFAULT-VALUE>Mod_Table</DEFAULT-VALUE>" },
						new String[] { "<ECU-SW-COMPOSITION-REF DEST=\"ECU-SW-COMPOSITION\">/AUTOSAR_Sw/EcuComp</ECU-SW-COMPOSITION-REF>",
								"<DEFINITION-REF DEST=\"LINKER-SYMBOL-DEF\">/AUTOSAR_Test/Mod/Gen/Table</DEFINITION-REF>",
								"<VALUE>App_Table</VALUE>",
								"<DEFINITION-REF DEST=\"CHOICE-REFERENCE-DEF\">/AUTOSAR_Test/Mod/Gen/ChRef</DEFINITION-REF>" }));
	}

	/** One content type per generated package, for the error paths. */
	static Stream<Arguments> packages() {
		return Stream.of(Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20),
				Arguments.of("asc21", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_21));
	}

	@ParameterizedTest
	@MethodSource("versions")
	void definitionsReadWriteAndReReadToTheSameTree(String pkg, ContentType ct, String namespace, String[] defs,
			String[] values, @TempDir Path dir) throws Exception {
		// With no schema, the helper writes the definitions against their own model; roundTrip has
		// already checked that the re-read tree dumps the same.
		String tree = dump(roundTrip(ct, data(pkg, "defs.arxml"), null, dir));
		// The dump ties ARXML elements to nodes: the BSW module description becomes an AR-ELEMENT
		// with an ASPath DEF, and the vendor-specific module reference becomes an unnamed child
		// holding an ASPath value.
		assertTrue(tree.contains("ModDesc [AR-ELEMENT] DEF=ASPath:/AUTOSAR/BSW-MODULE-DESCRIPTION SHORT-NAME=ModDesc"), tree);
		assertTrue(tree.contains("null [VENDOR_SPECIFIC_MODULE_DEF] = ASPath:/AUTOSAR_Test/Mod"), tree);
		assertTrue(tree.contains("IMPLEMENTATIONCONFIGVARIANT=VariantPreCompile"), tree);
		assertTrue(tree.contains("Sel [] OPTIONAL=true SHORT-NAME=Sel"), tree);
		assertTrue(tree.contains("Flag [BOOLEAN] IMPLEMENTATIONCONFIGCLASS=PreCompile ORIGIN=Test"), tree);
		// The derived parameter keeps its formula text as the CALCULATION-FORMULA attribute.
		assertTrue(tree.contains("DCount [INTEGER] CALCULATION-FORMULA=Count + 1 DERIVED=TRUE"), tree);
		assertTrue(tree.contains("SLOW [ENUM-LITERAL-DEF]"), tree);
		assertTrue(tree.contains("Callback [FUNCTION-NAME] OPTIONAL=true"), tree);
		assertTrue(tree.contains("SymRef [SYMBOLIC-NAME-REFERENCE]"), tree);
		assertTrue(tree.contains("InRef [INSTANCE]"), tree);

		// Must come after roundTrip: it reads the written-defs.arxml that roundTrip left in dir,
		// writes it to again-defs.arxml and compares both texts.
		String written = writtenAgainIsTheSame(ct, dir, "defs.arxml", null);
		assertTrue(written.contains("<AUTOSAR xmlns=\"" + namespace + "\""), written);
		// Elements every row writes alike; VARIANT-PRE-COMPILE and PRE-COMPILE are the written
		// forms of the VariantPreCompile and PreCompile attributes seen in the dump.
		for (String element : new String[] { "<CATEGORY>STANDARDIZED</CATEGORY>", "<DEFAULT-VALUE>FAST</DEFAULT-VALUE>",
				"<MAX>255</MAX>", "<MIN>0.5</MIN>", "<UPPER-MULTIPLICITY>4</UPPER-MULTIPLICITY>",
				"<CALCULATION-LANGUAGE>INFORMAL</CALCULATION-LANGUAGE>", "<DESTINATION-TYPE>SYSTEM-SIGNAL</DESTINATION-TYPE>",
				"<DESTINATION-CONTEXT>COMPONENT-PROTOTYPE</DESTINATION-CONTEXT>",
				"<IMPLEMENTATION-CONFIG-VARIANT>VARIANT-PRE-COMPILE</IMPLEMENTATION-CONFIG-VARIANT>",
				"<IMPLEMENTATION-CONFIG-CLASS>PRE-COMPILE</IMPLEMENTATION-CONFIG-CLASS>" }) {
			// The element itself is the failure message, so a miss names what is lacking.
			assertTrue(written.contains(element), element);
		}
		// The row's own texts, which differ between 2.0 and 2.1.
		for (String element : defs) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("versions")
	void valuesReadAgainstDefinitionsWriteAndReReadToTheSameTree(String pkg, ContentType ct, String namespace,
			String[] defs, String[] values, @TempDir Path dir) throws Exception {
		// definitions reads the same package's defs.arxml and asserts it is OK, so the values are
		// read against those definitions.
		DataModel schema = definitions(pkg, ct);
		String tree = dump(roundTrip(ct, data(pkg, "values.arxml"), schema, dir));
		// The module reference shows as an unnamed MODULE_REF child, and the module description
		// reference as an attribute.
		assertTrue(tree.contains("null [MODULE_REF] = ASPath:/AUTOSAR_Cfg/ModCfg"), tree);
		assertTrue(tree.contains("MODULE-DESCRIPTION-REF=ASPath:/AUTOSAR_Test/ModDesc"), tree);
		assertTrue(tree.contains("AVal [INTEGER] = 9 DEF=ASPath:/AUTOSAR_Test/Mod/Sel/OptA/AVal"), tree);
		assertTrue(tree.contains("Mode [ENUMERATION] = SLOW"), tree);
		assertTrue(tree.contains("Callback [FUNCTION-NAME] = App_Callback"), tree);
		assertTrue(tree.contains("TARGET [REFERENCE] = ASPath:/AUTOSAR_Sw/CompType/Rx"), tree);
		// The choice reference points at the chosen container in the configuration, here OptA
		// under Sel.
		assertTrue(tree.contains("ChRef [REFERENCE] = ASPath:/AUTOSAR_Cfg/ModCfg/Sel/OptA"), tree);
		assertTrue(tree.contains("Id [INTEGER] = 1 DEF=ASPath:/AUTOSAR_Test/Mod/Gen/Sub/Id"), tree);

		// Same schema as in the round trip, since the file is re-read against the definitions
		// again.
		String written = writtenAgainIsTheSame(ct, dir, "values.arxml", schema);
		assertTrue(written.contains("<AUTOSAR xmlns=\"" + namespace + "\""), written);
		// 2.0 writes the description as DESC and 2.1 as a language-tagged L-2, so either one
		// passes.
		assertTrue(written.contains("<DESC>General settings</DESC>") || written.contains("<L-2 L=\"EN\">General settings</L-2>"),
				written);
		for (String element : values) {
			assertTrue(written.contains(element), element);
		}
	}

	@ParameterizedTest
	@MethodSource("relativePaths")
	void relativePathsAreWrittenIn20AndRefusedIn21(String pkg, ContentType ct, boolean allowed, @TempDir Path dir)
			throws Exception {
		// The leading > ties the match to the element content. broken asserts that the text
		// occurs, so a changed data file fails there instead of running unbroken.
		Path file = broken(dir, data(pkg, "values.arxml"), ">/AUTOSAR_Cfg/ModCfg/Gen/Sub0</VALUE-REF>",
				">ModCfg/Gen/Sub0</VALUE-REF>");
		DataModel schema = definitions(pkg, ct);
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, schema, status);
		// Reading accepts the relative path in every row; only the write tells the versions apart.
		assertOk(status);
		Path out = dir.resolve("out.arxml");
		// The write runs with validation, and the row's allowed flag picks which outcome is
		// expected.
		write(ct, out, roots, schema, validation(), status);
		if (allowed) {
			assertOk(status);
			// The path is written as given, not made absolute.
			assertTrue(Files.readString(out, StandardCharsets.UTF_8).contains("<VALUE-REF>ModCfg/Gen/Sub0</VALUE-REF>"));
			// Re-read into the same status, so the next assertOk covers this read.
			String tree = dump(read(ct, out, schema, status));
			assertOk(status);
			assertTrue(tree.contains("Ref [REFERENCE] = ASPath:ModCfg/Gen/Sub0"), tree);
		} else {
			// The refused path must be named in the report.
			assertTrue(has(status, NodeOperationStatus.CODE_AUTOSAR_21_RELATIVE_PATH_DISALLOWED), problems(status));
			assertTrue(problems(status).contains("ModCfg/Gen/Sub0"), problems(status));
		}
	}

	/**
	 * Third value: whether a relative path may be written. Both 2.0 rows allow it; the 2.1 row
	 * does not.
	 */
	static Stream<Arguments> relativePaths() {
		return Stream.of(Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20, true),
				Arguments.of("asc20", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20, true),
				Arguments.of("asc21", AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_21, false));
	}

	@ParameterizedTest
	@MethodSource("packages")
	void aWrongRootTagIsAnError(String pkg, ContentType ct, @TempDir Path dir) throws Exception {
		// Both the start and end tags are renamed, so only the root name is wrong. The trailing
		// space in "<AUTOSAR " keeps the match to the tag name AUTOSAR itself.
		Path file = broken(dir, broken(dir, data(pkg, "defs.arxml"), "<AUTOSAR ", "<AUTOSAR-FILE "), "</AUTOSAR>",
				"</AUTOSAR-FILE>");
		OperationStatus status = OperationStatus.getOkStatus();
		// The returned list is not needed; read turns a null parse result into an empty list.
		read(ct, file, null, status);
		assertTrue(has(status, AbstractXMLParser.CODE_XML_READ_ERROR), problems(status));
		assertTrue(problems(status).contains("AUTOSAR-FILE"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("packages")
	void aDisallowedTagIsAWarningAndTheRestIsRead(String pkg, ContentType ct, @TempDir Path dir) throws Exception {
		// The unknown element sits inside the Gen container and holds its own SHORT-NAME X, which
		// must not become a node.
		Path file = broken(dir, data(pkg, "values.arxml"), "<SHORT-NAME>Gen</SHORT-NAME>",
				"<SHORT-NAME>Gen</SHORT-NAME><UNKNOWN-TAG><SHORT-NAME>X</SHORT-NAME></UNKNOWN-TAG>");
		OperationStatus status = OperationStatus.getOkStatus();
		// definitions runs with its own status before read starts, so only the read's reports land
		// in this status.
		String tree = dump(read(ct, file, definitions(pkg, ct), status));
		assertTrue(has(status, ParserOperationStatus.CODE_DISALLOWED_TAG_WARNING), problems(status));
		assertTrue(problems(status).contains("UNKNOWN-TAG"), problems(status));
		// A disallowed tag is only a warning, and the status stays OK.
		assertOk(status);
		// Values on both sides of the inserted element are still read; " X " with its spaces would
		// match a dump line for a node named X.
		assertTrue(tree.contains("Count [INTEGER] = 42") && tree.contains("Id [INTEGER] = 1") && !tree.contains(" X "), tree);
	}

	@ParameterizedTest
	@MethodSource("packages")
	void anInvalidValueIsNotWritten(String pkg, ContentType ct, @TempDir Path dir) throws Exception {
		// Turns a boolean value into text that is not a boolean; the expected path shows it is the
		// Flag parameter.
		Path file = broken(dir, data(pkg, "values.arxml"), "<VALUE>false</VALUE>", "<VALUE>maybe</VALUE>");
		OperationStatus status = OperationStatus.getOkStatus();
		DataModel schema = definitions(pkg, ct);
		List<INode> roots = read(ct, file, schema, status);
		// The read keeps the bad value without error; the write refuses it even with no options.
		assertOk(status);
		write(ct, dir.resolve("out.arxml"), roots, schema, new HashMap<String, String>(), status);
		assertTrue(has(status, NodeOperationStatus.CODE_CANNOT_WRITE_INVALID_VALUE), problems(status));
		assertTrue(problems(status).contains("/AUTOSAR_Cfg/ModCfg/Gen/Flag"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("packages")
	void aReferenceOverItsRestrictionIsNotWrittenWithValidation(String pkg, ContentType ct, @TempDir Path dir)
			throws Exception {
		// Changes the reference's target name to one the definitions' restriction rejects. The
		// read still passes, and only the validated write reports the value with its path.
		Path file = broken(dir, data(pkg, "values.arxml"), ">/AUTOSAR_Cfg/ModCfg/Gen/Sub1</VALUE-REF>",
				">/AUTOSAR_Cfg/ModCfg/Gen/Sub-1</VALUE-REF>");
		OperationStatus status = OperationStatus.getOkStatus();
		DataModel schema = definitions(pkg, ct);
		List<INode> roots = read(ct, file, schema, status);
		assertOk(status);
		write(ct, dir.resolve("out.arxml"), roots, schema, validation(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_RESTRICTION), problems(status));
		assertTrue(problems(status).contains("/AUTOSAR_Cfg/ModCfg/Gen/Sub-1"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("packages")
	void aSecondDestinationOfAReferenceViolatesItsMaxOccurrence(String pkg, ContentType ct, @TempDir Path dir)
			throws Exception {
		// Gives the SymRef definition a second DESTINATION-REF. The read takes it, and the write
		// without options reports the exceeded max occurrence at SymRef.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<SHORT-NAME>SymRef</SHORT-NAME>",
				"<SHORT-NAME>SymRef</SHORT-NAME><DESTINATION-REF>/AUTOSAR_Test/Mod/Sel/OptA</DESTINATION-REF>");
		OperationStatus status = OperationStatus.getOkStatus();
		List<INode> roots = read(ct, file, null, status);
		assertOk(status);
		write(ct, dir.resolve("out.arxml"), roots, null, new HashMap<String, String>(), status);
		assertTrue(has(status, ParserOperationStatus.CODE_VIOLATED_MAX_OCCURENCE_ATTRIBUTE), problems(status));
		assertTrue(problems(status).contains("/AUTOSAR_Test/Mod/Gen/SymRef"), problems(status));
	}

	@ParameterizedTest
	@MethodSource("packages")
	void aFloatBoundWithAnExponentIsWrittenUnchanged(String pkg, ContentType ct, @TempDir Path dir) throws Exception {
		// The bound 10000000000 comes out written as 1.0E10. This is how Double.toString prints
		// that value, since it switches to E notation from 10^7 on.
		Path file = broken(dir, data(pkg, "defs.arxml"), "<MAX>100</MAX>", "<MAX>10000000000</MAX>");
		OperationStatus status = OperationStatus.getOkStatus();
		// The status is not checked here; the assertOk after the write covers this read too.
		List<INode> roots = read(ct, file, null, status);
		Path out = dir.resolve("out.arxml");
		write(ct, out, roots, null, validation(), status);
		assertOk(status);
		String written = Files.readString(out, StandardCharsets.UTF_8);
		assertTrue(written.contains("<MAX>1.0E10</MAX>"), written);
	}
}
