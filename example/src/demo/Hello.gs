package demo

uses demo.Greeter

class Hello {
  var text = Greeter.NAME + DisplayKey.get("Demo.Hello")
}
