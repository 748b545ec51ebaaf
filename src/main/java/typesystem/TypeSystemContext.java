/*
 * Query and construction contract over types, with handles passed as several distinct interfaces
 * (TypeNode, TypeHandle, TypeReference, TypeDeclaration, TypeArgument and others). Each method
 * fixes which kind of handle it accepts, so a caller has to hold the right one. Members fall into
 * predicates (the is methods), accessors for arguments, parameters, supertypes, bounds and
 * declarations, and builders (create, make and with methods) that return new handles. Through
 * TypeEquality, an implementation also has to supply areEqualTypes.
 */
package typesystem;

import java.util.Collection;
import java.util.List;

import types.CheckerState;

public interface TypeSystemContext extends TypeEquality
{
	Collection supertypesOf(TypeNode typeHandle);

	boolean isIntegerLiteral(TypeHandle typeHandle);

	boolean isStubType(TypeHandle typeHandle);

	int sizeOf(TypeCollection typeCollection);

	boolean isNothing(TypeReference typeHandle);

	int argumentCount(TypeHandle typeHandle);

	boolean isMarkedNullable(TypeReference typeHandle);

	TypeDeclaration declarationOf(TypeReference typeHandle);

	/**
	 * Index-based argument access on a TypeReference; getArgumentAt does the same for a
	 * TypeHandle.
	 */
	TypeArgument getArgument(TypeReference typeHandle, int index);

	int parameterCount(TypeNode typeHandle);

	TypeArgument getTypeArgumentAt(TypeHandle typeHandle);

	/**
	 * Two ways to get a type from the same ClassLikeSymbol: classType returns a ClassLikeType,
	 * classToType a TypeHandle.
	 */
	ClassLikeType classType(ClassLikeSymbol classLikeSymbol);

	TypeHandle classToType(ClassLikeSymbol classLikeSymbol);

	boolean isStarProjection(TypeHandle typeHandle);

	List parametersOf(TypeHandle typeHandle);

	TypeCollection typeConstructorsOf(TypeReference typeHandle);

	boolean isInlineClass(ClassLikeSymbol classLikeSymbol);

	TypeProjection createCaptured(TypeNode typeNode, int index);

	CheckerState.Policy captureOf(TypeReference typeHandle);

	boolean areCompatible(TypeProjection typeProjection, TypeNode typeNode);

	boolean isDynamic(TypeReference typeHandle);

	boolean isError(TypeHandle typeHandle);

	TypeReference upperBound(TypeHandle typeHandle);

	boolean isCaptured(TypeNode typeHandle);

	Collection collectSupertypes(TypeReference typeHandle);

	/**
	 * Takes one of the three SubtypingMode constants.
	 */
	TypeReference withMode(TypeReference typeHandle, SubtypingMode mode);

	boolean isPrimitive(TypeHandle typeHandle);

	TypeHandle typeOfArgument(TypeArgument argument);

	boolean isFlexible(TypeHandle typeHandle);

	boolean isAbstract(ClassLikeSymbol classLikeSymbol);

	boolean isRecord(TypeNode typeHandle);

	TypeNode lowerBound(TypeHandle typeHandle);

	TypeProjection createArgument(TypeNode typeNode);

	TypeReference makeNullable(TypeHandle typeHandle);

	boolean isNothingConstructor(TypeNode typeHandle);

	TypeReference getTypeOf(TypeOwner typeOwner);

	TypeHandle createIntersection(Collection collection);

	boolean isAnnotation(TypeReference typeHandle);

	boolean isIntersection(TypeNode typeHandle);

	ClassLikeSymbol getClassOf(TypeDeclaration typeDeclaration);

	boolean isDefinitelyNotNull(TypeReference typeHandle);

	/**
	 * The boolean gives the wanted nullability; withDefinitelyNotNull and withFlexibility follow
	 * the same shape for their flags.
	 */
	TypeReference withNullability(TypeReference typeHandle, boolean nullable);

	List getArgumentsOf(TypeProjection typeProjection);

	boolean isStarArgument(TypeArgument typeArgument);

	boolean isTypeVariable(TypeHandle typeHandle);

	TypeNode typeConstructor(TypeReference typeHandle);

	/**
	 * Returns a Variance, whose toString gives its label.
	 */
	Variance getProjection(TypeProjection projection);

	TypeReference getDeclaredType(TypeOwner typeOwner);

	boolean isMarkedNullableConstructor(TypeNode typeHandle);

	TypeParameterRef getTypeParameter(TypeOwner typeOwner);

	boolean isFunctionType(TypeNode typeHandle);

	boolean isSimpleType(TypeHandle typeHandle);

	Variance getProjectionKind(TypeArgument typeArgument);

	List getSupertypesWith(TypeReference typeHandle, TypeNode typeNode);

	boolean isTypeParameter(TypeHandle typeHandle);

	TypeArgument createTypeArgument(ClassLikeType classLikeType);

	TypeOwner getTypeConstructor(TypeHandle typeHandle);

	boolean isArrayType(TypeHandle typeHandle);

	ClassLikeSymbol getClassLike(TypeReference typeHandle);

	TypeDeclaration getDeclaredTypeFor(TypeConstructorRef typeConstructorRef);

	TypeConstructorRef getDeclaration(TypeReference typeHandle);

	boolean isClassLike(TypeDeclaration typeDeclaration);

	boolean isNullable(TypeHandle typeHandle);

	List parametersFor(TypeNode typeNode);

	TypeHandle withFlexibility(TypeHandle typeHandle, boolean nullabilityFlexible);

	/**
	 * Gives a SubtypingMode for a class-like symbol, the same enum that withMode accepts.
	 */
	SubtypingMode getModeOf(ClassLikeSymbol classLikeSymbol);

	TypeHandle withDefinitelyNotNull(TypeHandle typeHandle, boolean makeDefinitelyNotNull);

	boolean isIntegerType(TypeReference typeHandle);

	TypeHandle makeDefinitelyNotNull(TypeHandle typeHandle);

	boolean isUnitType(TypeNode typeHandle);

	boolean isCapturedType(TypeHandle typeHandle);

	boolean isStubNotNull(TypeHandle typeHandle);

	boolean isSubtypeOf(TypeNode subtype, TypeNode supertype);

	TypeArgument getArgumentAt(TypeHandle typeHandle, int index);

	TypeReference typeOf(TypeHandle typeHandle);

	/**
	 * Index-based access into a TypeCollection, whose size comes from sizeOf.
	 */
	TypeArgument getTypeArgumentOf(TypeCollection typeCollection, int index);
}
