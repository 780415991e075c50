package demo

uses demo.Greeter

class Hello {
  var text = new Greeter().greet() + DisplayKey.get("Demo.Hello")
}
