/*
 * Declares an empty package-private class with no fields or methods.
 */
package vn.lanbevan.mobo.view;

class ViewPlaceholder {
}
